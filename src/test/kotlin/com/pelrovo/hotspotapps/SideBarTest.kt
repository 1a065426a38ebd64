/*
 * Opens each sidebar screen after signIn and checks that it shows what Backend serves: profile and
 * contact details, notices, game rates, the change-password flow and the WhatsApp enquiry link.
 * Texts and lists filled from HTTP answers are awaited with idleMainUntil before they are read.
 * Field errors set by the forms themselves are asserted straight after the click.
 */
package com.pelrovo.hotspotapps

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrovo.hotspotapps.Login.LoginActivity
import com.pelrovo.hotspotapps.SideBarActivity.Chang_Password
import com.pelrovo.hotspotapps.SideBarActivity.ContactUs
import com.pelrovo.hotspotapps.SideBarActivity.Enquiry
import com.pelrovo.hotspotapps.SideBarActivity.GameRates
import com.pelrovo.hotspotapps.SideBarActivity.HowToPlay
import com.pelrovo.hotspotapps.SideBarActivity.MyProfile
import com.pelrovo.hotspotapps.SideBarActivity.Notice
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SideBarTest : RobolectricTestBase() {
    @Test fun profileAndContactShowTheServersDetails() {
        signIn()
        val profile = launch(MyProfile::class.java)
        idleMainUntil { profile.findViewById<TextView>(R.id.name).text.isNotEmpty() }
        // profile-get-list sends the user's fields, minus password and appkey, wrapped under key
        // "0". The screen shows them after the "Name: " and "Email: " prefixes.
        assertEquals("Name: Ravi Kumar", profile.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Email: ravi@example.com", profile.findViewById<TextView>(R.id.email).text.toString())
        val contact = launch(ContactUs::class.java)
        idleMainUntil { contact.findViewById<TextView>(R.id.email).text.isNotEmpty() }
        assertEquals("Mobile: 9000000099", contact.findViewById<TextView>(R.id.mobile).text.toString())
        assertEquals("Email: support@hotspot.example", contact.findViewById<TextView>(R.id.email).text.toString())
    }

    @Test fun changePasswordChecksFieldsAndOldPassword() {
        signIn()
        val change = launch(Chang_Password::class.java)
        // With every field empty, the error lands on the old password field.
        change.click(R.id.submit)
        assertEquals("Enter Old Password", change.findViewById<TextView>(R.id.oldpass).error)
        change.type(R.id.oldpass, "wrong")
        change.type(R.id.newpass, "new@456")
        // The confirmation differs from the new password by its last character, so the mismatch
        // error is set on the confirm field.
        change.type(R.id.confirmpass, "new@457")
        change.click(R.id.submit)
        assertEquals("Passwords do not match", change.findViewById<TextView>(R.id.confirmpass).error)
        change.type(R.id.confirmpass, "new@456")
        change.click(R.id.submit)
        // With matching passwords the request reaches user-changepass, which compares oldpass with
        // the stored password and refuses.
        assertEquals("Old password is wrong", snackbar(change))
        change.type(R.id.oldpass, "ravi@123")
        change.click(R.id.submit)
        // The success message arrives with the HTTP answer, so it is waited for rather than
        // asserted at once.
        idleMainUntil { change.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text == "Password changed" }

        // Clearing the stored user id makes LoginActivity show its form again. Logging in with the
        // new password then proves that Backend saved it.
        SharedPrefUtils.setUserid(app, "")
        val login = launch(LoginActivity::class.java)
        login.type(R.id.mobile, "9000000001")
        login.type(R.id.password, "new@456")
        login.click(R.id.login)
        idleMainUntil { login.isFinishing }
    }

    @Test fun noticesAndHowToPlay() {
        signIn()
        val notice = launch(Notice::class.java)
        val rows = notice.findViewById<RecyclerView>(R.id.listrv)
        // Waits until the adapter holds both seeded notices before reading their rows.
        idleMainUntil { rows.adapter?.itemCount == 2 }
        assertEquals("Holiday", rows.row(0).text(R.id.title))
        assertEquals("Starline now runs every hour.", rows.row(1).text(R.id.content))
        val howToPlay = launch(HowToPlay::class.java)
        val texts = ArrayList<View>()
        // How To Play shows fixed text from the app's string resources, and exactly one view in
        // the window must carry it.
        howToPlay.window.decorView.findViewsWithText(texts, app.getString(R.string.how_to_play), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, texts.size)
    }

    @Test fun enquirySendsTheMessageToWhatsapp() {
        signIn()
        val enquiry = launch(Enquiry::class.java)
        enquiry.click(R.id.send)
        assertEquals("Enter Message", enquiry.findViewById<TextView>(R.id.message).error)
        enquiry.type(R.id.message, "When is the result?")
        enquiry.click(R.id.send)
        // The stored WhatsApp number goes into phone, and the message is percent-encoded into
        // text, a space as %20 and the question mark as %3F.
        assertEquals("http://api.whatsapp.com/send?phone=919000000099&text=When%20is%20the%20result%3F", nextStarted(enquiry)!!.dataString)
    }

    @Test fun gameRatesShowStarlineAndGaliRates() {
        signIn()
        val rates = launch(GameRates::class.java)
        // Each rate table is an included layout with its own list, and gameraterv also appears on
        // the Starline screen. So each list is looked up inside its include's root view, not in
        // the whole activity.
        val starline = rates.findViewById<View>(R.id.starlinerates).findViewById<RecyclerView>(R.id.gameraterv)
        val gali = rates.findViewById<View>(R.id.galirates).findViewById<RecyclerView>(R.id.gamenamerv)
        idleMainUntil { starline.adapter?.itemCount == 2 && gali.adapter?.itemCount == 2 }
        assertEquals("1400", starline.row(1).text(R.id.tv_rate))
        assertEquals("Left Digit", gali.row(0).text(R.id.tv_name))
    }
}
