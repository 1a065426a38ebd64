/*
 * Shows the user's market bids as a list and leaves the request, the text for no bids and the list
 * setup to loadList. Each answer entry is mapped to a StarlineBidHistoryModel by its bid_ fields
 * and displayed with BidHistoryAdapter. StarlineBidHistory reuses this screen by overriding only
 * getBids, so the header and the row mapping stay shared.
 */
package com.pelrovo.hotspotapps.Game

import android.os.Bundle

import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Starline.Adapter.BidHistoryAdapter
import com.pelrovo.hotspotapps.Starline.Model.StarlineBidHistoryModel
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

import okhttp3.ResponseBody

import retrofit2.Call

/** The user's market bids, newest first as the server sends them. */
open class MainBidHistory : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setHeader("Bid History")
        loadList(getBids(userJson()), "No Bids Found", { bid ->
            StarlineBidHistoryModel(bid.getString("bid_id"), bid.getString("bid_text"), bid.getString("bid_amount"),
                bid.getString("bid_refid"), bid.getString("bid_date"), bid.getString("bid_time"), bid.getString("bid_datetime"))
        }, ::BidHistoryAdapter)
    }

    /**
     * Receives the user JSON unchanged; overrides must return a call whose entries carry the same
     * bid_ keys.
     */
    open fun getBids(jsonObject: JsonObject): Call<ResponseBody> {
        return ApiClient.buildService(ApiPlaceHolder::class.java).marketGetBids(jsonObject)
    }
}
