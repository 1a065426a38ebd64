/*
 * Reuses the market bid history screen unchanged and swaps only the request for
 * getStarlineBidList, so its entries must carry the same bid_ keys.
 */
package com.pelrovo.hotspotapps.Starline

import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.Game.MainBidHistory
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder

import okhttp3.ResponseBody

import retrofit2.Call

/** The user's Starline bids, in the market bid history's rows. */
class StarlineBidHistory : MainBidHistory() {
    override fun getBids(jsonObject: JsonObject): Call<ResponseBody> {
        return ApiClient.buildService(ApiPlaceHolder::class.java).getStarlineBidList(jsonObject)
    }
}
