/*
 * Tests bidding on MainBazar and StarlineGame, the demo dashboard and GaliDesawar against Backend.
 * It reads the first user's balance and the stored bids straight from Backend.db. The bid helper
 * clears the old snackbar text, fills digit and points, submits and waits for a new snackbar, so
 * each bid reads its own answer. Preferences set before each launch choose the game id, open time
 * and result status the screen reads.
 */
package com.pelrovo.hotspotapps

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelrovo.hotspotapps.Dashboard.DemoDashboard
import com.pelrovo.hotspotapps.GaliDesawar.GaliDesawar
import com.pelrovo.hotspotapps.Game.MainBazar
import com.pelrovo.hotspotapps.Starline.StarlineGame
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamesTest : RobolectricTestBase() {
    private fun balance() = Backend.db.getAsJsonArray("users")[0].asJsonObject["walletbalance"].asInt

    /**
     * Each stored bid becomes a (bid_text, bid_amount) pair in stored order, so tests compare
     * exact lists.
     */
    private fun bids() = Backend.db.getAsJsonArray("bids").map { it.asJsonObject["bid_text"].asString to it.asJsonObject["bid_amount"].asString }

    /** Fills digit and points, submits, and waits for the server's answer. */
    private fun bid(screen: MainBazar, digit: String, points: String): String {
        // Blanking the old text keeps the wait below from returning on the previous bid's
        // snackbar.
        screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text = ""
        screen.type(R.id.digit, digit)
        screen.type(R.id.points, points)
        screen.click(R.id.submit)
        idleMainUntil { !screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text.isNullOrEmpty() }
        return snackbar(screen)
    }

    /**
     * On the demo dashboard a tap only shows the market's name and result in a snackbar; no bid is
     * stored.
     */
    @Test fun demoDashboardShowsTheTappedMarket() {
        signIn("9000000002", "demo@123")
        val demo = launch(DemoDashboard::class.java)
        val games = demo.findViewById<RecyclerView>(R.id.GameRV)
        idleMainUntil { games.adapter?.itemCount == 3 }
        assertEquals("Market Close", games.row(2).text(R.id.marketopenclose))
        games.row(1).performClick()
        assertEquals("MILAN DAY 370-04-***", snackbar(demo))
        assertEquals(0, Backend.db.getAsJsonArray("bids").size())
    }

    @Test fun mainBazarOffersOpenUntilOpenTimeAndPlacesBids() {
        signIn()
        SharedPrefUtils.setGameId(app, "11")
        SharedPrefUtils.setOpenTime(app, "23:59:58")
        SharedPrefUtils.setOpen_Result_Status(app, "0")
        val bazar = launch(MainBazar::class.java, Intent().putExtra("GameName", "KALYAN"))
        assertEquals("KALYAN", bazar.findViewById<TextView>(R.id.title).text.toString())
        // With the open result undeclared and an open time of 23:59:58, the Open session is
        // offered.
        assertEquals(View.VISIBLE, bazar.findViewById<View>(R.id.open).visibility)
        bazar.click(R.id.submit)
        assertEquals("Enter Digit", bazar.findViewById<TextView>(R.id.digit).error)
        bazar.type(R.id.digit, "5")
        bazar.click(R.id.submit)
        assertEquals("Enter Points", bazar.findViewById<TextView>(R.id.points).error)
        // 100 points out of the starting 5000 leave 4900 and are stored as "KALYAN Open - 5".
        assertEquals("Bid placed successfully", bid(bazar, "5", "100"))
        assertEquals("\u20b9 4900", bazar.findViewById<TextView>(R.id.walletbalance).text.toString())
        assertEquals(listOf("KALYAN Open - 5" to "100"), bids())
        // 4901 is one more than the 4900 left, so the bid is refused and Backend.db's balance is
        // unchanged.
        assertEquals("Insufficient wallet balance", bid(bazar, "7", "4901"))
        assertEquals(4900, balance())

        // Each launch reads preferences again. A declared open result hides Open and checks Close,
        // and so does a passed open time of 00:00:00. A bid then is stored under Close.
        SharedPrefUtils.setOpen_Result_Status(app, "1")
        val declared = launch(MainBazar::class.java, Intent().putExtra("GameName", "KALYAN"))
        assertEquals(View.GONE, declared.findViewById<View>(R.id.open).visibility)
        assertEquals(R.id.close, declared.findViewById<RadioGroup>(R.id.session).checkedRadioButtonId)
        SharedPrefUtils.setOpen_Result_Status(app, "0")
        SharedPrefUtils.setOpenTime(app, "00:00:00")
        val passed = launch(MainBazar::class.java, Intent().putExtra("GameName", "KALYAN"))
        assertEquals(View.GONE, passed.findViewById<View>(R.id.open).visibility)
        assertEquals("Bid placed successfully", bid(passed, "3", "50"))
        assertEquals("KALYAN Close - 3" to "50", bids().last())
    }

    /**
     * StarlineGame hides the session choice and names the bid from the Gamename extra plus the
     * digit. 40 points leave 4960, which a 5000 bid exceeds.
     */
    @Test fun starlineGamePlacesBidsOnTheStoredGame() {
        signIn()
        SharedPrefUtils.setGameId(app, "22")
        val game = launch(StarlineGame::class.java, Intent().putExtra("Gamename", "STARLINE 11 AM"))
        assertEquals("STARLINE 11 AM", game.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, game.findViewById<View>(R.id.session).visibility)
        assertEquals("Bid placed successfully", bid(game, "2", "40"))
        assertEquals(listOf("STARLINE 11 AM - 2" to "40"), bids())
        assertEquals(4960, balance())
        assertEquals("Insufficient wallet balance", bid(game, "2", "5000"))
    }

    /**
     * GaliDesawar shows two games and two rates from Backend.db. After the second game's result is
     * changed, a pull to refresh shows 52, and back finishes the screen.
     */
    @Test fun galiDesawarGamesRatesRefreshAndBack() {
        signIn()
        val gali = launch(GaliDesawar::class.java)
        val games = gali.findViewById<RecyclerView>(R.id.galirv)
        val rates = gali.findViewById<RecyclerView>(R.id.gameraterv)
        idleMainUntil { games.adapter?.itemCount == 2 && rates.adapter?.itemCount == 2 }
        assertEquals("DESAWAR", games.row(1).text(R.id.gamename))
        assertEquals("Open 05:00 AM", games.row(1).text(R.id.opentime))
        assertEquals("47", games.row(1).text(R.id.gameresult))
        assertEquals("Jodi Digit", gali.findViewById<RecyclerView>(R.id.gamenamerv).row(1).text(R.id.tv_name))
        assertEquals("950", rates.row(1).text(R.id.tv_rate))
        Backend.db.getAsJsonArray("gali")[1].asJsonObject.addProperty("result", "52")
        gali.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).pull()
        idleMainUntil { games.row(1).text(R.id.gameresult) == "52" }
        gali.click(R.id.backbtn)
        assertTrue(gali.isFinishing)
    }
}
