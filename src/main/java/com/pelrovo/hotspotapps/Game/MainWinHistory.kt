/*
 * Shows the user's market wins as a list and leaves the request, the text for no wins and the list
 * setup to loadList. Each answer entry is mapped to a StarlineWinHistoryModel by its win_ fields
 * and displayed with WinHistoryAdapter. StarlineWinHistory reuses this screen by overriding only
 * getWins, so the header and the row mapping stay shared.
 */
package com.pelrovo.hotspotapps.Game

import android.os.Bundle

import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Starline.Adapter.WinHistoryAdapter
import com.pelrovo.hotspotapps.Starline.Model.StarlineWinHistoryModel
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

import okhttp3.ResponseBody

import retrofit2.Call

/** The user's market wins, newest first as the server sends them. */
open class MainWinHistory : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setHeader("Win History")
        loadList(getWins(userJson()), "No Wins Found", { win ->
            StarlineWinHistoryModel(win.getString("win_id"), win.getString("win_message"), win.getString("win_amount"),
                win.getString("win_referenceno"), win.getString("win_date"), win.getString("win_time"), win.getString("win_datetime"))
        }, ::WinHistoryAdapter)
    }

    /**
     * Receives the user JSON unchanged; overrides must return a call whose entries carry the same
     * win_ keys.
     */
    open fun getWins(jsonObject: JsonObject): Call<ResponseBody> {
        return ApiClient.buildService(ApiPlaceHolder::class.java).marketGetWins(jsonObject)
    }
}
