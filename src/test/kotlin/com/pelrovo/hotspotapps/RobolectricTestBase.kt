package com.pelrovo.hotspotapps

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.backend.Backend
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Host set-up for every Robolectric test: Retrofit takes its Android platform (callbacks posted to
 * the main looper, as on a device: initialised here with java.vm.name "Dalvik" for that moment
 * only), MediaPlayer has media info, and the app talks to the backend stand-in, reset per test.
 */
abstract class RobolectricTestBase {
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before fun hostSetUp() {
        val vmName = System.getProperty("java.vm.name")
        // Retrofit chooses its platform once, from java.vm.name. "Dalvik" makes it choose the
        // Android one, which posts callbacks to the main looper.
        System.setProperty("java.vm.name", "Dalvik")
        try {
            val platform = Class.forName("retrofit2.Platform", true, javaClass.classLoader)
            val get = platform.getDeclaredMethod("get").apply { isAccessible = true }
            // Fails if Platform was set up earlier in this JVM, since its choice could no longer
            // change.
            check(get.invoke(null).javaClass.name == "retrofit2.Platform\$Android") {
                "retrofit2.Platform was initialised before this hook ran"
            }
        } finally {
            // The real name is restored so that other code sees the host VM.
            System.setProperty("java.vm.name", vmName)
        }
        // Every media source reports a duration of 100 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Points the app at Backend.url before any screen starts.
        System.setProperty("api.host", Backend.url)
        // Each test starts from fresh data, with the default user at a balance of 5000.
        Backend.reset()
    }

    /** Runs the main looper until [condition] holds; the HTTP work happens on OkHttp's threads meanwhile. */
    protected fun idleMainUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // Works in nanoseconds: the default 10_000 ms becomes 10_000_000_000 ns, which fits easily
        // in a Long.
        val deadline = System.nanoTime() + timeoutMs * 1_000_000
        while (true) {
            // Idles first, so a condition already met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The condition is tested after each idle, so the last pass before the deadline still
            // counts.
            check(System.nanoTime() < deadline) { "condition not met within $timeoutMs ms" }
            // The sleep gives the OkHttp threads time to post their replies.
            Thread.sleep(10)
        }
    }

    /** Logs in on the stand-in and stores the session as LoginActivity does. */
    protected fun signIn(mobile: String = "9000000001", password: String = "ravi@123") {
        val req = JsonObject()
        req.addProperty("apikey", Backend.db["apikey"].asString)
        req.addProperty("mobile", mobile)
        req.addProperty("password", password)
        // Calls the login handler directly, without HTTP.
        val data = Backend.answer("user-login", req).getAsJsonObject("data")
        SharedPrefUtils.setUserid(app, data["userid"].asString)
        SharedPrefUtils.setAppKey(app, data["appkey"].asString)
        SharedPrefUtils.setMid(app, data["mid"].asString)
        SharedPrefUtils.setWhatsapp(app, data["whatsapp"].asString)
    }

    /**
     * setup() runs creation through resume, so the activity returned is resumed and visible.
     */
    protected fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Launches [type] while the stand-in holds its answers (it answers under its lock), so taps come first. */
    protected fun <T : Activity> launchUnanswered(type: Class<T>): T = synchronized(Backend) { launch(type) }

    /** The text of the snackbar showing on [activity], waiting for it to appear. */
    protected fun snackbar(activity: Activity): String {
        idleMainUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        return activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    /**
     * Each call uses up one started intent, and returns null when none is left.
     */
    protected fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Waits until [activity] has started [screen] and finished (other screens may start before it). */
    protected fun awaitStart(activity: Activity, screen: Class<*>) {
        // Drains every started intent, because the matching one may not be first.
        idleMainUntil { activity.isFinishing && generateSequence { nextStarted(activity) }.any { it.component!!.className == screen.name } }
    }

    /** The simple name of the next screen [activity] started. */
    protected fun started(activity: Activity) = nextStarted(activity)!!.component!!.className.substringAfterLast('.')

    /** The row at [position], laid out as on a tall screen. */
    protected fun RecyclerView.row(position: Int): View {
        // Measures and then lays the list out 1000 by 3000 so the rows get view holders. Without
        // this, findViewHolderForAdapterPosition returns null.
        measure(0, 0)
        layout(0, 0, 1000, 3000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A pull to refresh, as the user's swipe ends. */
    protected fun SwipeRefreshLayout.pull() {
        // Reflection reaches the private listener, and onRefresh is the call a finished swipe
        // makes.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    protected fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
    }

    protected fun Activity.type(id: Int, text: String) {
        // Sets the text directly; the field's text watchers still fire.
        findViewById<TextView>(id).text = text
    }
}
