/*
 * Fills two rate panels on one screen by calling showRates twice, each with its own request and
 * the container view to search in.
 */
package com.pelrovo.hotspotapps.SideBarActivity

import android.os.Bundle

import com.pelrovo.hotspotapps.GaliDesawar.showRates
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

/** The Starline and the Gali Desawar rates, each shown as Starline shows its rates. */
class GameRates : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_rates)
        setHeader("Game Rates")
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        // Each panel is passed as ratesView, so both can use the same gamenamerv and gameraterv
        // ids without clashing; the two requests run independently of each other.
        showRates(retrofitAPI.getStarlineGameRates(userJson()), findViewById(R.id.starlinerates))
        showRates(retrofitAPI.getGaliGameRates(userJson()), findViewById(R.id.galirates))
    }
}
