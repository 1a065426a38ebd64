package com.pelrovo.hotspotapps

import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelrovo.hotspotapps.Dashboard.DemoDashboard
import com.pelrovo.hotspotapps.Starline.Starline
import com.pelrovo.hotspotapps.Starline.StarlineGame
import com.pelrovo.hotspotapps.TopWinner.TopWinnerActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.Utils.WebViewActivity
import com.pelrovo.hotspotapps.backend.Backend
import com.google.gson.JsonArray
import nl.dionsegijn.konfetti.xml.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class StarlineTest : RobolectricTestBase() {
    private fun RecyclerView.rowText(position: Int, id: Int): String {
        measure(0, 0)
        layout(0, 0, 1000, 3000)
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    private fun started(activity: android.app.Activity) = nextStarted(activity)!!.component!!.className.substringAfterLast('.')

    @Test fun starlineGamesRatesChartHistoriesAndGameTap() {
        signIn()
        val starline = launch(Starline::class.java)
        val games = starline.findViewById<RecyclerView>(R.id.starlinerv)
        val rates = starline.findViewById<RecyclerView>(R.id.gameraterv)
        idleMainUntil { games.adapter?.itemCount == 2 && rates.adapter?.itemCount == 2 }
        assertEquals("STARLINE 10 AM", games.rowText(0, R.id.gamename))
        assertEquals("246-2", games.rowText(1, R.id.gameresult))
        assertEquals("Single Pana", starline.findViewById<RecyclerView>(R.id.gamenamerv).rowText(1, R.id.tv_name))
        assertEquals("10 - ", rates.rowText(1, R.id.tv_value))
        assertEquals("1400", rates.rowText(1, R.id.tv_rate))

        starline.click(R.id.gamechart)
        val chart = nextStarted(starline)!!
        assertEquals(WebViewActivity::class.java.name, chart.component!!.className)
        assertEquals("https://hotspot.example/chart/starline", chart.getStringExtra("chart_url"))
        starline.click(R.id.bidhistory)
        assertEquals("StarlineBidHistory", started(starline))
        starline.click(R.id.winhistory)
        assertEquals("StarlineWinHistory", started(starline))

        Backend.db.getAsJsonArray("starline")[0].asJsonObject.addProperty("name", "STARLINE 10:15 AM")
        val swipe = starline.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleMainUntil { games.rowText(0, R.id.gamename) == "STARLINE 10:15 AM" }

        games.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val game = nextStarted(starline)!!
        assertEquals(StarlineGame::class.java.name, game.component!!.className)
        assertEquals("STARLINE 10:15 AM", game.getStringExtra("Gamename"))
        assertEquals("21", SharedPrefUtils.getGameId(app))
        starline.click(R.id.backbtn)
        assertTrue(starline.isFinishing)
    }

    @Test fun demoAccountLeavesStarline() {
        signIn("9000000002", "demo@123")
        val starline = launch(Starline::class.java)
        idleMainUntil { starline.isFinishing }
        var started = nextStarted(starline)
        while (started!!.component!!.className != DemoDashboard::class.java.name) started = nextStarted(starline)
    }

    @Test fun topWinnersWithConfettiAndCoinSoundOrNoWins() {
        signIn()
        val players = ArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        var winners = launch(TopWinnerActivity::class.java)
        val list = winners.findViewById<RecyclerView>(R.id.WinnerRV)
        idleMainUntil { list.adapter?.itemCount == 2 }
        assertEquals("\u20b9 9500", list.rowText(0, R.id.win_amount))
        assertEquals("Anita", list.rowText(1, R.id.win_name))
        assertTrue(winners.findViewById<KonfettiView>(R.id.konfettiView).isActive())
        assertTrue(players.isNotEmpty() && players.all { it.isPlaying })

        Backend.db.add("winners", JsonArray())
        winners = launch(TopWinnerActivity::class.java)
        assertEquals("No Wins Found", snackbar(winners))
        assertEquals(View.VISIBLE, winners.findViewById<View>(R.id.emptyimg).visibility)
    }
}
