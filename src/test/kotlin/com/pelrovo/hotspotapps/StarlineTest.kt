/*
 * Exercises the Starline screen, its demo-account redirect and the top-winners screen against
 * Backend.db. The first test reads the games and rates lists, then renames a seeded game and pulls
 * to refresh to show that the list is fetched again. It then taps a game to check the intent and
 * the stored game id. The winners test hooks ShadowMediaPlayer to catch the sound the screen
 * creates, then empties the winners array to reach the no-wins state.
 */
package com.pelrovo.hotspotapps

import android.media.MediaPlayer
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StarlineTest : RobolectricTestBase() {
    @Test fun starlineGamesRatesChartHistoriesAndGameTap() {
        signIn()
        val starline = launchUnanswered(Starline::class.java)
        // The first tap on the chart button starts nothing. The second tap, made after the lists
        // load, opens WebViewActivity with the chart_url from Backend's starline-detail answer.
        starline.click(R.id.gamechart)
        assertEquals(null, nextStarted(starline))
        val games = starline.findViewById<RecyclerView>(R.id.starlinerv)
        val rates = starline.findViewById<RecyclerView>(R.id.gameraterv)
        idleMainUntil { games.adapter?.itemCount == 2 && rates.adapter?.itemCount == 2 }
        assertEquals("STARLINE 10 AM", games.row(0).text(R.id.gamename))
        assertEquals("246-2", games.row(1).text(R.id.gameresult))
        assertEquals("Single Pana", starline.findViewById<RecyclerView>(R.id.gamenamerv).row(1).text(R.id.tv_name))
        assertEquals("10 - ", rates.row(1).text(R.id.tv_value))
        assertEquals("1400", rates.row(1).text(R.id.tv_rate))

        starline.click(R.id.gamechart)
        val chart = nextStarted(starline)!!
        assertEquals(WebViewActivity::class.java.name, chart.component!!.className)
        assertEquals("https://hotspot.example/chart/starline", chart.getStringExtra("chart_url"))
        starline.click(R.id.bidhistory)
        assertEquals("StarlineBidHistory", started(starline))
        starline.click(R.id.winhistory)
        assertEquals("StarlineWinHistory", started(starline))

        // The seeded game is renamed directly in Backend.db, and the refresh must show the new
        // name, so the list is fetched again from starline-getgames rather than kept.
        Backend.db.getAsJsonArray("starline")[0].asJsonObject.addProperty("name", "STARLINE 10:15 AM")
        starline.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).pull()
        idleMainUntil { games.row(0).text(R.id.gamename) == "STARLINE 10:15 AM" }

        games.row(0).performClick()
        val game = nextStarted(starline)!!
        assertEquals(StarlineGame::class.java.name, game.component!!.className)
        assertEquals("STARLINE 10:15 AM", game.getStringExtra("Gamename"))
        // Tapping the row also stores that game's id, 21, which the bid screens later read from
        // SharedPrefUtils.
        assertEquals("21", SharedPrefUtils.getGameId(app))
        starline.click(R.id.backbtn)
        assertTrue(starline.isFinishing)
    }

    @Test fun demoAccountLeavesStarline() {
        // The second seeded user is a demo account, and Starline sends it on to DemoDashboard.
        signIn("9000000002", "demo@123")
        val starline = launch(Starline::class.java)
        awaitStart(starline, DemoDashboard::class.java)
    }

    @Test fun topWinnersWithConfettiAndCoinSoundOrNoWins() {
        signIn()
        val players = ArrayList<MediaPlayer>()
        // Collects every MediaPlayer the screen creates, so the test can check that exactly one
        // sound was made and follow its state.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        var winners = launch(TopWinnerActivity::class.java)
        val list = winners.findViewById<RecyclerView>(R.id.WinnerRV)
        idleMainUntil { list.adapter?.itemCount == 2 }
        assertEquals("\u20b9 9500", list.row(0).text(R.id.win_amount))
        assertEquals("Anita", list.row(1).text(R.id.win_name))
        assertTrue(winners.findViewById<KonfettiView>(R.id.konfettiView).isActive())
        assertEquals(1, players.size)
        assertTrue(players[0].isPlaying)
        // After 200 ms of looper time the player is in END, the state ShadowMediaPlayer gives
        // after release, so the screen releases it within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).state)

        // Gson's add replaces the existing winners array with an empty one.
        // market-gettodayallwinners then returns no rows, and the relaunched screen shows the
        // snackbar and the empty image.
        Backend.db.add("winners", JsonArray())
        winners = launch(TopWinnerActivity::class.java)
        assertEquals("No Wins Found", snackbar(winners))
        assertEquals(View.VISIBLE, winners.findViewById<View>(R.id.emptyimg).visibility)
    }
}
