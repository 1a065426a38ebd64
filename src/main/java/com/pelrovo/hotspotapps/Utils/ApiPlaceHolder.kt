/*
 * Declares the backend's endpoints as Retrofit methods. Each one is a POST that sends a Gson
 * JsonObject as the JSON body and returns the raw ResponseBody for the caller to parse.
 * ApiClient.buildService turns the interface into a working proxy, and paths are relative to its
 * base URL, so "user-login" goes to "$host/appapi/api/user-login". A returned Call does nothing
 * until it is executed or enqueued, as BaseActivity.send does, and it can run only once. Retrofit
 * rejects a null body when it builds the request, so callers must pass an object.
 */
package com.pelrovo.hotspotapps.Utils

import com.google.gson.JsonObject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiPlaceHolder {
    /**
     * Each call and its response body are non-null; an empty body still reaches the caller as
     * response.body() == null.
     */
    @POST("user-login")
    fun Login(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * Register through Register3 each post to a different path, so choose by path, not by the
     * number in the name.
     */
    @POST("user-register")
    fun Register(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-create-acc")
    fun Register1(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-new-reg")
    fun Register2(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-reg-acc")
    fun Register3(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-resendotp")
    fun ResendOTP(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-otpverify")
    fun VerifyOTP(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-resetpass")
    fun ResetPass(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * The market, starline and gali-desawar groups each have paths for games, bids, wins and a
     * multiple-bid submit. Only starline and gali-desawar have a detail path, and each of those is
     * declared twice below.
     */
    @POST("market-getgames")
    fun GameList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("starline-getgames")
    fun StarlineList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("gali-desawar-getgames")
    fun GalidesawarList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("starline-getbids")
    fun getStarlineBidList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("gali-desawar-getbids")
    fun getGalidesawarBidsList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("starline-detail")
    fun getStarlineGameRates(@Body body: JsonObject?): Call<ResponseBody>

    @POST("gali-desawar-detail")
    fun getGaliGameRates(@Body body: JsonObject?): Call<ResponseBody>

    @POST("contact-get-list")
    fun contactList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("get-appkey")
    fun getAppKey(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-wallet-getdata")
    fun walletHistory(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-get-notice")
    fun getNotice(@Body body: JsonObject?): Call<ResponseBody>

    @POST("payment-getofflinemessage")
    fun paymentofflinemsg(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-checkaccount")
    fun checkUserAccount(@Body body: JsonObject?): Call<ResponseBody>

    @POST("profile-update")
    fun updateProfile(@Body body: JsonObject?): Call<ResponseBody>

    @POST("profile-get-list")
    fun profileGetList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-payment-get-list-new")
    fun paymentdetails(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-payment-update-new")
    fun userpaymentupdate(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-wallet-addpoint")
    fun addPoint(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-deleteacc")
    fun deleteUserAccount(@Body body: JsonObject?): Call<ResponseBody>

    @POST("starline-getwins")
    fun getStarlineWinList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("market-getwins")
    fun marketGetWins(@Body body: JsonObject?): Call<ResponseBody>

    @POST("dashboard-getbannertext")
    fun bannertext(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-wallet-withdraw")
    fun walletwithdraw(@Body body: JsonObject?): Call<ResponseBody>


    @POST("market-submitbid-mutiple")
    fun marketSubmitBidMultiple(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * Posts to the same "starline-detail" path as getStarlineGameRates, so both methods reach one
     * endpoint.
     */
    @POST("starline-detail")
    fun getStarlineDetail(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * Posts to the same "gali-desawar-detail" path as getGaliGameRates, so both methods reach one
     * endpoint.
     */
    @POST("gali-desawar-detail")
    fun getGalidesawarDetail(@Body body: JsonObject?): Call<ResponseBody>

    @POST("starline-submitbid-multiple")
    fun submitStarlineMultipleBid(@Body body: JsonObject?): Call<ResponseBody>

    @POST("gali-desawar-getwins")
    fun getGalidesawarWinList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("market-getbids")
    fun marketGetBids(@Body body: JsonObject?): Call<ResponseBody>

    @POST("gali-desawar-submitbid-multiple")
    fun submitGalidesawarMultipleBid(@Body body: JsonObject?): Call<ResponseBody>

    @POST("market-getbanners")
    fun marketBanners(@Body body: JsonObject?): Call<ResponseBody>

    @POST("set-fcm-token")
    fun setFCMToken(@Body body: JsonObject?): Call<ResponseBody>

    @POST("market-gettodayallwinners")
    fun gettodaywinners(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-wallet-get-withdrawal-list")
    fun getWalletList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-bankacc-update")
    fun getBankDetailsUpdate(@Body body: JsonObject?): Call<ResponseBody>

    @POST("user-changepass")
    fun ChangePass(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * Posts to the same "user-changepass" path as ChangePass.
     */
    @POST("user-changepass")
    fun changePassword(@Body body: JsonObject?): Call<ResponseBody>

}
