/*
 * Tests the Add_Cash screen against Backend. The addCash helper reaches the screen as a user does,
 * from the dashboard's add-fund button, after the account check has stored the deposit limits. The
 * tests cover the amount checks, the UPI chooser and its result, and how a failed, successful or
 * cancelled payment changes the balance in Backend.db. They also cover the offline-payment
 * content, the WhatsApp link and the back button. installUpiApp must run before a payment is
 * tried; otherwise the screen reports that no UPI app is found.
 */
package com.pelrovo.hotspotapps

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.pelrovo.hotspotapps.Dashboard.MainDashboard
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.Wallet.Add_Cash
import com.pelrovo.hotspotapps.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AddCashTest : RobolectricTestBase() {
    /** Opens Add_Cash from the dashboard, after the account check has stored the deposit limits. */
    private fun addCash(): Add_Cash {
        signIn()
        val dashboard = launch(MainDashboard::class.java)
        // Waiting for a stored maximum ensures the limits exist before Add_Cash opens; the limit
        // checks in these tests depend on them.
        idleMainUntil { SharedPrefUtils.getMaxDeposite(app) != "" }
        dashboard.click(R.id.ll_Add_fund)
        // Robolectric records started activities without running them, so the intent the dashboard
        // started is launched here by hand.
        val addCash = launch(Add_Cash::class.java, nextStarted(dashboard))
        // A non-empty balance shows that Add_Cash's own request has been answered.
        idleMainUntil { addCash.findViewById<TextView>(R.id.walletbalance).text.isNotEmpty() }
        return addCash
    }

    /** The UPI payment app is a host: only this call installs one. */
    private fun installUpiApp() {
        // Registers an activity with a VIEW filter for the upi scheme and default category, so a
        // lookup for UPI handlers finds a match.
        val upiApp = ComponentName("com.upi.app", "com.upi.app.Pay")
        shadowOf(app.packageManager).addActivityIfNotPresent(upiApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(upiApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("upi")
        })
    }

    /**
     * Takes the chooser that the screen started for a result and checks the wrapped payment's
     * payee and its amount of 1000. It then returns RESULT_OK with the given Status and fixed
     * txnId and ApprovalRefNo extras, and returns the chooser intent.
     */
    private fun pay(addCash: Add_Cash, status: String): Intent {
        val chooser = shadowOf(addCash).nextStartedActivityForResult
        // The chooser carries the payment intent under EXTRA_INTENT; the payee and amount are the
        // pa and am query parameters of its URI.
        val upi = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("hotspot@upi", upi.data!!.getQueryParameter("pa"))
        assertEquals("1000", upi.data!!.getQueryParameter("am"))
        shadowOf(addCash).receiveResult(chooser.intent, Activity.RESULT_OK,
            Intent().putExtra("Status", status).putExtra("txnId", "T77").putExtra("ApprovalRefNo", "R77"))
        return chooser.intent
    }

    /**
     * Walks the checks in order. The fifty-thousand shortcut fills 50000 and an empty field gets
     * an error. 100 is below the stored minimum of 500 and 60000 is above the maximum of 50000.
     * 1000 passes, but with no UPI handler installed a toast explains why.
     */
    @Test fun amountsAreCheckedAndNoUpiAppIsFound() {
        val addCash = addCash()
        addCash.click(R.id.fiftythousand)
        assertEquals("50000", addCash.findViewById<EditText>(R.id.addamount).text.toString())
        addCash.type(R.id.addamount, "")
        addCash.click(R.id.addcash)
        assertEquals("Enter Amount", addCash.findViewById<EditText>(R.id.addamount).error)
        addCash.type(R.id.addamount, "100")
        addCash.click(R.id.addcash)
        assertEquals("Minimum deposit is 500 points", snackbar(addCash))
        addCash.type(R.id.addamount, "60000")
        addCash.click(R.id.addcash)
        // The snackbar helper returns as soon as any snackbar exists, and the minimum message from
        // the previous tap is still showing, so this waits for the new text instead.
        idleMainUntil { addCash.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text == "Maximum deposit is 50000 points" }
        addCash.click(R.id.onethousand)
        addCash.click(R.id.addcash)
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Proves the wallet is credited only on SUCCESS. The 5000 starting balance in Backend.db
     * survives a FAILURE and a later cancel. It reaches 6000 only after the retry succeeds.
     */
    @Test fun onlyASuccessfulPaymentCreditsTheWallet() {
        signIn()
        installUpiApp()
        // Launched while Backend holds its answers, so the first taps land before the limits and
        // balance have arrived.
        val early = launchUnanswered(Add_Cash::class.java)
        early.click(R.id.onethousand)
        early.click(R.id.addcash)
        // generateSequence drains every recorded start until null, proving no chooser was opened
        // before the limits loaded.
        assertTrue(generateSequence { shadowOf(early).nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_CHOOSER })
        idleMainUntil { early.findViewById<TextView>(R.id.walletbalance).text.isNotEmpty() }
        early.type(R.id.addamount, "100")
        early.click(R.id.addcash)
        assertEquals("Minimum deposit is 500 points", snackbar(early))
        val addCash = addCash()
        addCash.click(R.id.onethousand)
        addCash.click(R.id.addcash)
        pay(addCash, "FAILURE")
        assertEquals("Payment failed, wallet not credited", snackbar(addCash))
        // Reading Backend.db checks what the server side holds, not just what the screen shows.
        assertEquals(5000, Backend.db.getAsJsonArray("users")[0].asJsonObject["walletbalance"].asInt)
        // After a failure a dialog offers retry; clicking it starts a new chooser, which the next
        // pay call answers.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.retry).performClick()
        pay(addCash, "SUCCESS")
        idleMainUntil { addCash.findViewById<TextView>(R.id.walletbalance).text == "6000" }
        assertEquals(6000, Backend.db.getAsJsonArray("users")[0].asJsonObject["walletbalance"].asInt)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.done) != null)

        // Five seconds of looper time let the earlier snackbar go away, so the next snackbar read
        // cannot return its stale text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        addCash.click(R.id.addcash)
        // A cancelled chooser comes back with RESULT_CANCELED and no data; the screen handles it
        // like a failure and the balance stays 6000.
        shadowOf(addCash).receiveResult(shadowOf(addCash).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Payment failed, wallet not credited", snackbar(addCash))
        assertEquals(6000, Backend.db.getAsJsonArray("users")[0].asJsonObject["walletbalance"].asInt)
    }

    /**
     * With the default account, checks that online payment is shown and the WebView receives HTML
     * containing "Offline payment". The WhatsApp button opens a send link and back finishes the
     * screen. With offline_content emptied and auto_deposit "0", a fresh Add_Cash hides the
     * offline parts and removes the online section.
     */
    @Test fun offlinePaymentAutoDepositWhatsappAndBack() {
        var addCash = addCash()
        assertEquals(View.VISIBLE, addCash.findViewById<View>(R.id.onlinepaymentCL).visibility)
        // The content is loaded only after the response arrives, so the test waits until the
        // WebView's shadow has recorded loaded data.
        idleMainUntil { shadowOf(addCash.findViewById<WebView>(R.id.webview)).lastLoadData != null }
        assertTrue(shadowOf(addCash.findViewById<WebView>(R.id.webview)).lastLoadData.data.contains("Offline payment"))
        addCash.click(R.id.whatsapp)
        assertEquals("http://api.whatsapp.com/send?phone=919000000099", nextStarted(addCash)!!.dataString)
        addCash.click(R.id.backbtn)
        assertTrue(addCash.isFinishing)

        // Each launch asks Backend afresh, so editing Backend.db between launches changes what the
        // next Add_Cash shows.
        Backend.db.addProperty("offline_content", "")
        Backend.db.getAsJsonArray("users")[0].asJsonObject.addProperty("auto_deposit", "0")
        addCash = launch(Add_Cash::class.java)
        // The offline views use INVISIBLE and keep their space, while the online section uses GONE
        // and takes none.
        idleMainUntil { addCash.findViewById<View>(R.id.webview).visibility == View.INVISIBLE }
        assertEquals(View.INVISIBLE, addCash.findViewById<View>(R.id.offlinepayment).visibility)
        assertEquals(View.INVISIBLE, addCash.findViewById<View>(R.id.whatsapp).visibility)
        idleMainUntil { addCash.findViewById<View>(R.id.onlinepaymentCL).visibility == View.GONE }
    }
}
