/*
 * Drives the login screen, the dashboard's logout and delete-account dialogs and the API client
 * against Backend. It checks what each flow leaves in SharedPrefUtils and in Backend.db. loginForm
 * and sideBarPopup set up the two shared starting points. The expected texts are the messages
 * Backend.answer sends back, such as its refusals for a wrong password or a missing user.
 */
package com.pelrovo.hotspotapps

import android.widget.TextView
import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.Dashboard.MainDashboard
import com.pelrovo.hotspotapps.Login.LoginActivity
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.backend.Backend
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SessionTest : RobolectricTestBase() {
    /**
     * Fills both fields and taps login in one step. It returns the activity so a test can then
     * read the field error, the snackbar or the next started intent.
     */
    private fun loginForm(mobile: String, password: String): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.mobile, mobile)
        login.type(R.id.password, password)
        login.click(R.id.login)
        return login
    }

    @Test fun loginRefusesEmptyFieldsAndWrongPassword() {
        // An empty password is caught on the form itself: the error is set on the password view,
        // not shown in a snackbar.
        val login = loginForm("9000000001", "")
        assertEquals("Enter Password", login.findViewById<TextView>(R.id.password).error)
        login.type(R.id.password, "wrong")
        login.click(R.id.login)
        // The wrong password reaches Backend's user-login, which finds no user with that mobile
        // and password and refuses with this message, so no user id is stored.
        assertEquals("Invalid mobile number or password", snackbar(login))
        assertEquals("", SharedPrefUtils.getUserid(app))
    }

    @Test fun loginStoresTheSessionAndOpensTheDashboard() {
        val login = loginForm("9000000001", "ravi@123")
        // The login answer comes back over HTTP, so the main looper is idled until the activity
        // finishes before the started intent is read.
        idleMainUntil { login.isFinishing }
        assertEquals(MainDashboard::class.java.name, nextStarted(login)!!.component!!.className)
        assertEquals("1", SharedPrefUtils.getUserid(app))
        // user-login writes a fresh random UUID as the user's app key on every login, so the
        // expected value is read back from Backend.db rather than written out.
        assertEquals(Backend.db.getAsJsonArray("users")[0].asJsonObject["appkey"].asString, SharedPrefUtils.getAppKey(app))
        assertEquals("m-101", SharedPrefUtils.getMid(app))
        // The WhatsApp number is not a user field: user-login copies it from Backend's appsetting
        // object into the login answer.
        assertEquals("919000000099", SharedPrefUtils.getWhatsapp(app))
    }

    @Test fun storedUserSkipsTheForm() {
        // With the session that signIn leaves stored, LoginActivity goes straight to MainDashboard
        // and finishes without any form input.
        signIn()
        val login = launch(LoginActivity::class.java)
        assertEquals(MainDashboard::class.java.name, nextStarted(login)!!.component!!.className)
        assertTrue(login.isFinishing)
    }

    /**
     * Signs in, opens the dashboard and clicks the given sidebar row. The confirmation dialog it
     * opens is then reached through ShadowDialog.getLatestDialog.
     */
    private fun sideBarPopup(row: Int): MainDashboard {
        signIn()
        val dashboard = launch(MainDashboard::class.java)
        dashboard.findViewById<android.view.View>(row).performClick()
        return dashboard
    }

    @Test fun logoutNoDismissesYesClearsTheSession() {
        val dashboard = sideBarPopup(R.id.logout_cl)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.noButton).performClick()
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        // No only closes the dialog and keeps the session, so the row is clicked again to bring up
        // a new dialog for Yes.
        dashboard.click(R.id.logout_cl)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.yesButton).performClick()
        assertEquals("", SharedPrefUtils.getUserid(app))
        assertEquals("", SharedPrefUtils.getAppKey(app))
        assertEquals(LoginActivity::class.java.name, nextStarted(dashboard)!!.component!!.className)
    }

    @Test fun deleteAccountRemovesTheUser() {
        val dashboard = sideBarPopup(R.id.deleteacc_cl)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.yesButton).performClick()
        idleMainUntil { dashboard.isFinishing }
        // user-deleteacc removes the user's object from the users array. The two seeded users
        // become one, and the same credentials then fail at user-login.
        assertEquals(1, Backend.db.getAsJsonArray("users").size())
        assertEquals("", SharedPrefUtils.getUserid(app))
        val login = loginForm("9000000001", "ravi@123")
        assertEquals("Invalid mobile number or password", snackbar(login))
    }

    @Test fun invalidSessionReturnsToLogin() {
        signIn()
        // A wrong app key makes Backend refuse any call that carries appkey with "Session expired,
        // please login again". The dashboard reacts by clearing the stored user id and starting
        // LoginActivity.
        SharedPrefUtils.setAppKey(app, "expired")
        val dashboard = launch(MainDashboard::class.java)
        awaitStart(dashboard, LoginActivity::class.java)
        assertEquals("", SharedPrefUtils.getUserid(app))
    }

    @Test fun apiClientReachesTheConfiguredServer() {
        // Backend binds port 0, so its port is chosen at bind time. For that reason the client's
        // host is compared with Backend.url rather than a fixed address.
        assertEquals(Backend.url, ApiClient.host)
        val req = JsonObject()
        // Only the apikey is sent, with no userid. Backend passes the apikey check and then
        // refuses with "User not found", which shows the request reached it and was parsed.
        req.addProperty("apikey", SharedPrefUtils.getApikey(app))
        val answer = JSONObject(ApiClient.buildService(ApiPlaceHolder::class.java).contactList(req).execute().body()!!.string())
        assertEquals("User not found", answer.getString("message"))
    }
}
