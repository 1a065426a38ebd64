/*
 * Runs the app once from login to the dashboard with native graphics. It prints the wallet
 * balance, the banner title and each market row shown, and saves a PNG of the dashboard window. It
 * asserts nothing; its output is the printed lines and target/start.png.
 */
package com.pelrovo.hotspotapps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrovo.hotspotapps.Dashboard.MainDashboard
import com.pelrovo.hotspotapps.Login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The start (README): the app as a user starts it, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : RobolectricTestBase() {
    @Test fun start() {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.mobile, "9000000001")
        login.type(R.id.password, "ravi@123")
        login.click(R.id.login)
        var next: android.content.Intent? = null
        // Captures the intent LoginActivity starts and passes it to launch, so the dashboard opens
        // with the extras that login gave it.
        idleMainUntil { nextStarted(login)?.also { next = it } != null }
        val dashboard = launch(MainDashboard::class.java, next)
        val games = dashboard.findViewById<RecyclerView>(R.id.GameRV)
        // The market list and the banner title come from separate Backend endpoints, so both are
        // waited for.
        idleMainUntil { (games.adapter?.itemCount ?: 0) > 0 && dashboard.findViewById<TextView>(R.id.bannertext).text.isNotEmpty() }
        // A further 500 ms of looper time lets delayed work posted on the main thread run before
        // values are printed and the window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        println("Wallet balance: " + dashboard.findViewById<TextView>(R.id.wallet_amount).text)
        println("Banner title: " + dashboard.findViewById<TextView>(R.id.bannertext).text)
        // Only rows the RecyclerView has laid out are its children, so markets off screen are not
        // printed.
        for (i in 0 until games.childCount) {
            val row = games.getChildAt(i)
            println("Market: " + listOf(R.id.gamename, R.id.gameresult, R.id.marketopenclose, R.id.opentime, R.id.closetime)
                .joinToString(" | ") { row.findViewById<TextView>(it).text })
        }
        val root = dashboard.window.decorView
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes
        // drawing into this canvas produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, so the target folder there must already
        // exist.
        val shot = File("target/start.png")
        FileOutputStream(shot).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + shot.absolutePath)
    }
}
