/*
 * Places bids and withdrawals through the app's screens and checks the wallet and the bid and win
 * histories that Backend builds from them. placeBid fills a bazar screen, submits and waits for
 * the balance view. list opens a history screen and returns its row texts once the expected count
 * is loaded. The game id stored in SharedPrefUtils before bidding picks the Backend game the bid
 * lands on.
 */
package com.pelrovo.hotspotapps

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.pelrovo.hotspotapps.Game.MainBazar
import com.pelrovo.hotspotapps.Game.MainBidHistory
import com.pelrovo.hotspotapps.Game.MainWinHistory
import com.pelrovo.hotspotapps.Starline.StarlineBidHistory
import com.pelrovo.hotspotapps.Starline.StarlineGame
import com.pelrovo.hotspotapps.Starline.StarlineWinHistory
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.Wallet.Wallet
import com.pelrovo.hotspotapps.Wallet.Withdraw_Cash
import com.pelrovo.hotspotapps.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletHistoryTest : RobolectricTestBase() {
    /** Opens [screen] and waits for its list; returns the rows' [id] texts, top first. */
    private fun <T : BaseActivity> list(screen: Class<T>, id: Int, count: Int): List<String> {
        val activity = launch(screen)
        val rows = activity.findViewById<RecyclerView>(R.id.listrv)
        // Waits for an exact count, so a list that loads more rows than expected keeps waiting
        // rather than passing.
        idleMainUntil { rows.adapter?.itemCount == count }
        return (0 until count).map { rows.row(it).text(id) }
    }

    private fun placeBid(screen: Class<out MainBazar>, digit: String, points: String) {
        // Carries both the GameName and the Gamename extras, so one intent serves either bazar
        // screen.
        val bazar = launch(screen, Intent().putExtra("GameName", "KALYAN").putExtra("Gamename", "STARLINE 10 AM"))
        bazar.type(R.id.digit, digit)
        bazar.type(R.id.points, points)
        bazar.click(R.id.submit)
        idleMainUntil { bazar.findViewById<TextView>(R.id.walletbalance).text.isNotEmpty() }
    }

    @Test fun walletShowsBalanceAndTransactions() {
        signIn()
        SharedPrefUtils.setGameId(app, "21")
        // 300 points on game 21, which is STARLINE 10 AM. The debit takes the seeded 5000 down to
        // 4700 and records one wallet transaction, "Bid on STARLINE 10 AM".
        placeBid(StarlineGame::class.java, "4", "300")
        val wallet = launch(Wallet::class.java)
        val rows = wallet.findViewById<RecyclerView>(R.id.listrv)
        idleMainUntil { rows.adapter?.itemCount == 1 }
        assertEquals("Bid on STARLINE 10 AM", rows.row(0).text(R.id.message))
        assertEquals("\u20b9 4700", wallet.findViewById<TextView>(R.id.walletbalance).text.toString())
    }

    @Test fun withdrawRefusesEmptyAndMoreThanTheBalance() {
        signIn()
        val withdraw = launch(Withdraw_Cash::class.java)
        withdraw.click(R.id.withdraw)
        assertEquals("Enter Amount", withdraw.findViewById<TextView>(R.id.amount).error)
        // 5001 is one point over the seeded 5000, so debit refuses it. 1200 then leaves 3800, both
        // on screen and in Backend.db.
        withdraw.type(R.id.amount, "5001")
        withdraw.click(R.id.withdraw)
        assertEquals("Insufficient wallet balance", snackbar(withdraw))
        withdraw.type(R.id.amount, "1200")
        withdraw.click(R.id.withdraw)
        idleMainUntil { withdraw.findViewById<TextView>(R.id.walletbalance).text == "\u20b9 3800" }
        assertEquals(3800, Backend.db.getAsJsonArray("users")[0].asJsonObject["walletbalance"].asInt)
    }

    @Test fun marketBidsAndWinsNewestFirst() {
        signIn()
        SharedPrefUtils.setGameId(app, "11")
        SharedPrefUtils.setOpenTime(app, "00:00:00")
        // Both bids land on game 11 with open time set to midnight, and record builds each text as
        // name, session and "- digit". For example, "KALYAN Close - 2". newest reverses the stored
        // order, so the later bid comes first.
        placeBid(MainBazar::class.java, "1", "10")
        placeBid(MainBazar::class.java, "2", "20")
        assertEquals(listOf("KALYAN Close - 2", "KALYAN Close - 1"), list(MainBidHistory::class.java, R.id.bid_text, 2))
        // The single win is seeded: bidding records bids and a transaction but never a win.
        assertEquals(listOf("Won on KALYAN Open - 5"), list(MainWinHistory::class.java, R.id.win_message, 1))
    }

    @Test fun starlineBidsAndWins() {
        signIn()
        SharedPrefUtils.setGameId(app, "21")
        placeBid(StarlineGame::class.java, "9", "90")
        assertEquals(listOf("\u20b9 90"), list(StarlineBidHistory::class.java, R.id.bid_amount, 1))
        // The win's datetime is seeded, so it can be matched exactly, unlike bid times, which
        // record stamps with the current clock.
        assertEquals(listOf("12-12-2026 11:05:00"), list(StarlineWinHistory::class.java, R.id.win_datetime, 1))
    }

    @Test fun emptyHistoriesSaySo() {
        signIn()
        // Emptying wins gives StarlineWinHistory no rows. MainBidHistory is expected to be empty
        // as well, since this test places no bid.
        Backend.db.add("wins", JsonArray())
        for ((screen, message) in listOf(MainBidHistory::class.java to "No Bids Found", StarlineWinHistory::class.java to "No Wins Found")) {
            val history = launch(screen)
            assertEquals(message, snackbar(history))
            assertEquals(View.VISIBLE, history.findViewById<View>(R.id.emptyimg).visibility)
        }
    }
}
