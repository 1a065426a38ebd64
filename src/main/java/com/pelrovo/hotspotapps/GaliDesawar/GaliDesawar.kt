/*
 * Lists the Gali Desawar games and their rates on one screen. getGaliData fetches GalidesawarList,
 * maps each data entry to a StarlineModel and replaces the adapter. Pulling to refresh reruns it,
 * and the spinner stops when its answer has been bound. The rates come from getGaliGameRates
 * through the shared showRates extension, which builds one GalidesawarGameRateModel list and gives
 * it to two RecyclerViews found under a supplied view.
 */
package com.pelrovo.hotspotapps.GaliDesawar

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valnodex.gotomatkaapps.GaliDesawar.Adapter.GaliGameNameAdapter
import com.valnodex.gotomatkaapps.GaliDesawar.Adapter.GalidesawarGameRateAdapter
import com.pelrovo.hotspotapps.GaliDesawar.Model.GalidesawarGameRateModel
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Starline.Adapter.StarlineAdapter
import com.pelrovo.hotspotapps.Starline.Model.StarlineModel
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Gali Desawar games (name, open time, result; shown only) and their rates.
 */
class GaliDesawar : BaseActivity(), StarlineAdapter.senddata {
    private lateinit var galirv: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gali_desawar)
        setHeader("Gali Desawar")
        galirv = findViewById(R.id.galirv)
        galirv.layoutManager = LinearLayoutManager(this)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        // A pull reloads only the game list; the rates stay as they were first loaded.
        swipeRefresh.setOnRefreshListener { getGaliData() }
        getGaliData()
        // window.decorView is passed so that showRates finds gamenamerv and gameraterv anywhere in
        // this activity's layout.
        showRates(ApiClient.buildService(ApiPlaceHolder::class.java).getGaliGameRates(userJson()), window.decorView)
    }

    fun getGaliData() {
        send(ApiClient.buildService(ApiPlaceHolder::class.java).GalidesawarList(userJson())) { json ->
            val mainjsonArray = json.getJSONArray("data")
            // A new list is built on each call, so a refresh replaces the rows instead of
            // appending to the old ones.
            val galilist = ArrayList<StarlineModel>()
            for (j in 0 until mainjsonArray.length()) {
                val game = mainjsonArray.getJSONObject(j)
                // Seven keys are mapped in StarlineModel's constructor order, and the order of
                // entries in data is kept.
                galilist.add(StarlineModel(game.getString("gameid"), game.getString("name"), game.getString("open_time"),
                    game.getString("game_status"), game.getString("market_status"), game.getString("result"), game.getString("open_result_status")))
            }
            galirv.adapter = StarlineAdapter(this, galilist)
            // Cleared after the new adapter is set; on the first load no pull has started it, so
            // this has no visible effect then.
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Left empty, so tapping a Gali row does nothing.
     */
    override fun Starlinedata(itemviewmodel: StarlineModel, pos: Int) {
    }
}

/**
 * Shows a rates answer ("rates": an object of {id, game_type, value, rate}) as Starline does: game
 * types in ratesView's gamenamerv and "value - rate" in its gameraterv.
 */
fun BaseActivity.showRates(call: Call<ResponseBody>, ratesView: View) {
    // Any call whose answer holds a rates object fits here, which lets GameRates reuse this for
    // both the Starline and the Gali rates.
    send(call) { json ->
        val rates = json.getJSONObject("rates")
        val galigameratelist = ArrayList<GalidesawarGameRateModel>()
        // Rows follow the order of the rates object's keys. The key names themselves are not kept,
        // only each value's id field.
        for (key in rates.keys()) {
            val rate = rates.getJSONObject(key)
            galigameratelist.add(GalidesawarGameRateModel(rate.getString("id"), rate.getString("game_type"), rate.getString("value"), rate.getString("rate")))
        }
        val gamenamerv = ratesView.findViewById<RecyclerView>(R.id.gamenamerv)
        gamenamerv.layoutManager = LinearLayoutManager(this)
        // Both adapters get the same list, so the two columns always have the same length and row
        // i in each describes the same rate.
        gamenamerv.adapter = GaliGameNameAdapter(galigameratelist)
        val gameraterv = ratesView.findViewById<RecyclerView>(R.id.gameraterv)
        gameraterv.layoutManager = LinearLayoutManager(this)
        gameraterv.adapter = GalidesawarGameRateAdapter(galigameratelist)
    }
}
