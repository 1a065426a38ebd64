/*
 * Reuses MainBazar's bid form for Starline. setupGame takes the header from the "Gamename" extra
 * and hides the session group. submitBid sends to submitStarlineMultipleBid without adding any
 * session field.
 */
package com.pelrovo.hotspotapps.Starline

import android.view.View

import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.Game.MainBazar
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * A bid on the Starline game that Starline.Starlinedata stored; Starline has no sessions.
 */
class StarlineGame : MainBazar() {
    override fun setupGame() {
        setHeader("" + intent.getStringExtra("Gamename"))
        session.visibility = View.GONE
    }

    override fun submitBid(jsonObject: JsonObject): Call<ResponseBody> {
        return ApiClient.buildService(ApiPlaceHolder::class.java).submitStarlineMultipleBid(jsonObject)
    }
}
