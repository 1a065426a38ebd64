/*
 * Tests MainDashboard and the screens it leads to against Backend. The dashboard helper signs in,
 * launches the screen and waits for the three market rows. Rows are read through row, which lays
 * the list out on a tall area so each row is bound. New data is tested by editing Backend.db and
 * pulling to refresh. Started screens are read from Robolectric's record with nextStarted or
 * started and only launched when a test does so itself.
 */
package com.pelrovo.hotspotapps

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Vibrator
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.pelrovo.hotspotapps.Dashboard.DemoDashboard
import com.pelrovo.hotspotapps.Dashboard.MainDashboard
import com.pelrovo.hotspotapps.Game.MainBazar
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.Utils.WebViewActivity
import com.pelrovo.hotspotapps.backend.Backend
import com.smarteist.autoimageslider.SliderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class DashboardTest : RobolectricTestBase() {
    private fun dashboard(): MainDashboard {
        signIn()
        val dashboard = launch(MainDashboard::class.java)
        // The three rows come from Backend.db's markets; until the adapter reports them, row
        // lookups would find no view holder.
        idleMainUntil { (dashboard.findViewById<RecyclerView>(R.id.GameRV).adapter?.itemCount ?: 0) == 3 }
        return dashboard
    }

    private fun row(dashboard: MainDashboard, position: Int) = dashboard.findViewById<RecyclerView>(R.id.GameRV).row(position)

    /** Draws frames, as a device does, so the drawer's slide runs (it moves in computeScroll). */
    private fun frames(dashboard: MainDashboard) {
        // A 1x1 bitmap is enough because only the draw pass has to run, not real pixels.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // 60 frames of 16 ms, 960 ms in all, give the drawer's open or close slide time to finish.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            dashboard.window.decorView.draw(canvas)
        }
    }

    @Test fun marketRowsShowOpenAndClosedMarketsAndRefresh() {
        val dashboard = dashboard()
        val open = row(dashboard, 0)
        assertEquals("KALYAN", open.text(R.id.gamename))
        val result = open.findViewById<TextView>(R.id.gameresult).text as Spanned
        // single() fails unless exactly one RelativeSizeSpan exists; it covers characters 4 to 6,
        // so those two characters are drawn at another size.
        val span = result.getSpans(0, result.length, RelativeSizeSpan::class.java).single()
        assertEquals(4, result.getSpanStart(span))
        assertEquals(6, result.getSpanEnd(span))
        // Row 0 opens at 23:59:58 yet is shown as open, so a row's open state does not wait for
        // its open time.
        assertEquals("Open 23:59:58", open.text(R.id.opentime))
        assertEquals("Close 23:59:59", open.text(R.id.closetime))
        assertEquals("Market Open", open.text(R.id.marketopenclose))
        // Open rows are labelled in the green color resource, closed ones in red.
        assertEquals(dashboard.getColor(R.color.green), open.findViewById<TextView>(R.id.marketopenclose).currentTextColor)
        val closed = row(dashboard, 2)
        assertEquals("Market Close", closed.text(R.id.marketopenclose))
        assertEquals(dashboard.getColor(R.color.red), closed.findViewById<TextView>(R.id.marketopenclose).currentTextColor)

        // Renaming the market and pulling to refresh proves the list is fetched again;
        // isRefreshing false shows the spinner was stopped once the answer came.
        Backend.db.getAsJsonArray("markets")[0].asJsonObject.addProperty("name", "KALYAN MORNING")
        val swipe = dashboard.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.pull()
        idleMainUntil { row(dashboard, 0).text(R.id.gamename) == "KALYAN MORNING" }
        assertFalse(swipe.isRefreshing)
    }

    /**
     * Tapping open row 1 starts MainBazar with GameName "MILAN DAY" and stores that row's game id,
     * open time and result statuses in preferences. Tapping closed row 2 vibrates, animates the
     * row and starts nothing.
     */
    @Test fun openMarketOpensMainBazarClosedMarketShakes() {
        val dashboard = dashboard()
        row(dashboard, 1).performClick()
        val bazar = nextStarted(dashboard)!!
        assertEquals(MainBazar::class.java.name, bazar.component!!.className)
        assertEquals("MILAN DAY", bazar.getStringExtra("GameName"))
        assertEquals("12", SharedPrefUtils.getGameId(app))
        assertEquals("00:00:00", SharedPrefUtils.getOpenTime(app))
        assertEquals("1", SharedPrefUtils.getOpen_Result_Status(app))
        assertEquals("0", SharedPrefUtils.getClose_Result_Status(app))

        val closed = row(dashboard, 2)
        closed.performClick()
        assertTrue(shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating)
        assertNotNull(closed.animation)
        assertEquals(null, nextStarted(dashboard))

        // A row that closes while it is on screen is closed when tapped.
        val closeTime = LocalTime.now().plusSeconds(3).format(DateTimeFormatter.ofPattern("HH:mm:ss"))
        Backend.db.getAsJsonArray("markets")[0].asJsonObject.addProperty("close_time", closeTime)
        dashboard.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).pull()
        idleMainUntil { row(dashboard, 0).text(R.id.closetime) == "Close $closeTime" }
        // The close time comes from the wall clock, so real time has to pass; looper time would
        // not reach it, and this test takes at least three seconds.
        Thread.sleep(3000)
        row(dashboard, 0).performClick()
        assertEquals(null, nextStarted(dashboard))
    }

    /**
     * Row 2's chart icon starts WebViewActivity; launching that intent checks the row's chart URL
     * reaches loadUrl.
     */
    @Test fun chartOpensTheRowsChartUrl() {
        val dashboard = dashboard()
        row(dashboard, 2).findViewById<View>(R.id.imgchart).performClick()
        val chart = nextStarted(dashboard)!!
        assertEquals(WebViewActivity::class.java.name, chart.component!!.className)
        val web = launch(WebViewActivity::class.java, chart)
        assertEquals("https://hotspot.example/chart/rajdhani-night", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    /**
     * Launched while Backend holds its answers, so share and rate are first tapped before the
     * account check answers and start nothing. Once the wallet shows 5000, the limits 500 and
     * 50000 are stored and both rows start intents carrying the app link.
     */
    @Test fun accountCheckShowsBalanceStoresLimitsAndLinks() {
        signIn()
        val dashboard = launchUnanswered(MainDashboard::class.java)
        val nav = dashboard.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        nav.findViewById<View>(R.id.sharefriends_cl).performClick()
        nav.findViewById<View>(R.id.rateapp_cl).performClick()
        assertEquals(null, nextStarted(dashboard))
        idleMainUntil { dashboard.findViewById<TextView>(R.id.wallet_amount).text == "5000" }
        assertEquals("500", SharedPrefUtils.getMinDeposite(app))
        assertEquals("50000", SharedPrefUtils.getMaxDeposite(app))
        nav.findViewById<View>(R.id.sharefriends_cl).performClick()
        val share = nextStarted(dashboard)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Play with me on Hotspot: https://hotspot.example/app", share.getStringExtra(Intent.EXTRA_TEXT))
        nav.findViewById<View>(R.id.rateapp_cl).performClick()
        assertEquals("https://hotspot.example/app", nextStarted(dashboard)!!.dataString)
    }

    @Test fun demoAccountGoesToDemoDashboard() {
        signIn("9000000002", "demo@123")
        val dashboard = launch(MainDashboard::class.java)
        // awaitStart skips screens started earlier and also needs the dashboard to be finishing,
        // so it proves the demo account is handed off.
        awaitStart(dashboard, DemoDashboard::class.java)
    }

    /**
     * The slider moves every 3 seconds, so each 3 seconds of looper time changes which link a tap
     * on the shown slide opens: offer, then news, then offer again.
     */
    @Test fun marqueeTitleAndBannerSlider() {
        val dashboard = dashboard()
        idleMainUntil { dashboard.findViewById<TextView>(R.id.bannertext).text.isNotEmpty() }
        assertEquals("Welcome to Hotspot - results declared on time, every day", dashboard.findViewById<TextView>(R.id.bannertext).text.toString())
        val slider = dashboard.findViewById<SliderView>(R.id.image_slider)
        // One child means the slider has placed its visible page; the image is then awaited until
        // a bitmap drawable is set.
        idleMainUntil { slider.childCount == 1 }
        assertEquals(3, slider.scrollTimeInSec)
        val image = slider.findViewById<ImageView>(R.id.slider_img)
        idleMainUntil { image.drawable is BitmapDrawable }
        slider.getChildAt(0).performClick()
        assertEquals("https://hotspot.example/offer", nextStarted(dashboard)!!.dataString)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        slider.getChildAt(0).performClick()
        assertEquals("https://hotspot.example/news", nextStarted(dashboard)!!.dataString)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        slider.getChildAt(0).performClick()
        assertEquals("https://hotspot.example/offer", nextStarted(dashboard)!!.dataString)
    }

    /**
     * The header button opens the drawer and a second tap closes it. Each navigation row then
     * starts the screen named in rows, matched by simple class name.
     */
    @Test fun drawerButtonTogglesAndRowsOpenTheirScreens() {
        val dashboard = dashboard()
        val drawer = dashboard.findViewById<DrawerLayout>(R.id.drawer_layout)
        dashboard.click(R.id.open_header)
        frames(dashboard)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        dashboard.click(R.id.open_header)
        frames(dashboard)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        val nav = dashboard.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val rows = mapOf(R.id.profile_cl to "MyProfile", R.id.wallet_cl to "Wallet", R.id.addpoint_cl to "Add_Cash",
            R.id.withdrawpoint_cl to "Withdraw_Cash", R.id.winhistory_cl to "MainWinHistory", R.id.bidhistory_cl to "MainBidHistory",
            R.id.gamerate_cl to "GameRates", R.id.notice_cl to "Notice", R.id.howtoplay_cl to "HowToPlay",
            R.id.contacctus_cl to "ContactUs", R.id.enquiry_cl to "Enquiry", R.id.changepass_cl to "Chang_Password")
        for ((id, screen) in rows) {
            nav.findViewById<View>(id).performClick()
            assertEquals(screen, started(dashboard))
        }
    }

    @Test fun dashboardButtonsOpenTheirScreens() {
        val dashboard = dashboard()
        dashboard.click(R.id.ll_chat)
        assertEquals("http://api.whatsapp.com/send?phone=919000000099", nextStarted(dashboard)!!.dataString)
        // walletimg and wallet_amount both lead to Wallet, and each tap is checked before the
        // next, since started reads one recorded start at a time.
        val buttons = mapOf(R.id.ll_Add_fund to "Add_Cash", R.id.notificationimg to "Notice", R.id.walletimg to "Wallet",
            R.id.wallet_amount to "Wallet", R.id.ll_starline to "Starline", R.id.ll_galidesawar to "GaliDesawar",
            R.id.topwinneractivity to "TopWinnerActivity")
        for ((id, screen) in buttons) {
            dashboard.click(id)
            assertEquals(screen, started(dashboard))
        }
    }

    /**
     * For the red and green snackbars, waits for the text, then checks that the bar has TOP
     * gravity and a background tint equal to the color resource.
     */
    @Test fun snackbarsShowAtTheTopInRedAndGreen() {
        val dashboard = dashboard()
        for ((show, color) in listOf<Pair<(String) -> Unit, Int>>(dashboard::showSnackBarRed to R.color.red, dashboard::showSnackBarGreen to R.color.green)) {
            show("message")
            idleMainUntil { dashboard.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == "message" }
            // The text view sits two levels inside the snackbar, so parent.parent is the bar whose
            // layout and tint are checked.
            val bar = dashboard.findViewById<View>(com.google.android.material.R.id.snackbar_text).parent.parent as View
            assertEquals(Gravity.TOP, (bar.layoutParams as FrameLayout.LayoutParams).gravity)
            // backgroundTint is a private field of the bar's superclass, so it is read by
            // reflection.
            val tint = bar.javaClass.superclass.getDeclaredField("backgroundTint").apply { isAccessible = true }
            assertEquals(dashboard.getColor(color), (tint.get(bar) as android.content.res.ColorStateList).defaultColor)
            // Both bars say "message", so the first must be gone before the next pass; otherwise
            // its wait would match the old bar.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        }
    }
}
