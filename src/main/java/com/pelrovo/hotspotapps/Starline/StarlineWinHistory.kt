/*
 * Reuses the market win history screen unchanged and swaps only the request for
 * getStarlineWinList, so its entries must carry the same win_ keys.
 */
package com.pelrovo.hotspotapps.Starline

import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.Game.MainWinHistory
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder

import okhttp3.ResponseBody

import retrofit2.Call

/** The user's Starline wins, in the market win history's rows. */
class StarlineWinHistory : MainWinHistory() {
    override fun getWins(jsonObject: JsonObject): Call<ResponseBody> {
        return ApiClient.buildService(ApiPlaceHolder::class.java).getStarlineWinList(jsonObject)
    }
}
