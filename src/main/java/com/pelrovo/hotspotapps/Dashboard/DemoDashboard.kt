/*
 * Loads the demo account's game list once and shows it without any way to bid. The GameList
 * answer's data array is turned into DemoDashboardModel rows, which are all added to
 * demodashboardlist before a DemoDashboardAdapter is attached. The adapter calls back Dashdata on
 * a tap, and Dashdata only puts the row's name and result in a green snackbar.
 */
package com.pelrovo.hotspotapps.Dashboard

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.Dashboard.Adapter.DemoDashboardAdapter
import com.pelrovo.hotspotapps.Dashboard.Model.DemoDashboardModel
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

/**
 * The markets for a demo account: a tapped row only shows its name and result, no bid is placed.
 */
class DemoDashboard : BaseActivity(), DemoDashboardAdapter.senddata {
    private lateinit var GameRV: RecyclerView
    /**
     * Filled once, by the GameList answer in onCreate, and handed to the adapter only after every
     * row has been added.
     */
    private val demodashboardlist = ArrayList<DemoDashboardModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo_dashboard)
        setHeader(getString(R.string.app_name))
        GameRV = findViewById(R.id.GameRV)
        GameRV.layoutManager = LinearLayoutManager(this)
        send(ApiClient.buildService(ApiPlaceHolder::class.java).GameList(userJson())) { json ->
            val mainjsonArray = json.getJSONArray("data")
            for (i in 0 until mainjsonArray.length()) {
                val game = mainjsonArray.getJSONObject(i)
                demodashboardlist.add(DemoDashboardModel(game.getString("name"), game.getString("result"),
                    game.getString("open_time"), game.getString("close_time")))
            }
            // The adapter is attached only after the loop, so the list stays blank until the
            // answer arrives; an empty data array gives an empty list.
            GameRV.adapter = DemoDashboardAdapter(this, demodashboardlist)
        }
    }

    override fun Dashdata(itemviewmodel: DemoDashboardModel, pos: Int) {
        // pos is ignored; the message is the game name and its result joined by a single space.
        showSnackBarGreen(itemviewmodel.gamename + " " + itemviewmodel.result)
    }
}
