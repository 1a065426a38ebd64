/*
 * Entry point that chooses between the login form and the dashboard. onCreate checks the stored
 * user id before inflating any layout, and a non-empty id skips the form. Login posts the api key
 * with the typed mobile and password, then stores the returned userid, appkey, mid and whatsapp in
 * shared preferences. Only after that does it open MainDashboard. openDashboard finishes this
 * activity, so Back from the dashboard does not return to the form.
 */
package com.pelrovo.hotspotapps.Login

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.Dashboard.MainDashboard
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils

/**
 * Launcher. A stored user id goes straight to MainDashboard; otherwise the login form.
 */
class LoginActivity : BaseActivity() {
    private lateinit var mobile: EditText
    private lateinit var password: EditText
    private lateinit var login: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any non-empty stored id counts as logged in; it is not checked with the server here.
        if (SharedPrefUtils.getUserid(this) != "") {
            openDashboard()
            // Returning here skips setContentView, so the lateinit fields stay unset on this path
            // and must not be touched.
            return
        }
        setContentView(R.layout.activity_login)
        mobile = findViewById(R.id.mobile)
        password = findViewById(R.id.password)
        login = findViewById(R.id.login)
        login.setOnClickListener {
            if (mobile.text.isEmpty()) {
                mobile.requestFocus()
                mobile.error = "Enter Mobile Number"
            } else if (password.text.isEmpty()) {
                password.requestFocus()
                password.error = "Enter Password"
            } else {
                Login()
            }
        }
    }

    /**
     * Reached only after both fields have been checked as non-empty.
     */
    fun Login() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("mobile", mobile.text.toString())
        jsonObject.addProperty("password", password.text.toString())
        send(ApiClient.buildService(ApiPlaceHolder::class.java).Login(jsonObject)) { json ->
            val data = json.getJSONObject("data")
            // Saved before openDashboard, so the next screen and later launches find the user id.
            SharedPrefUtils.setUserid(this, data.getString("userid"))
            SharedPrefUtils.setAppKey(this, data.getString("appkey"))
            SharedPrefUtils.setMid(this, data.getString("mid"))
            SharedPrefUtils.setWhatsapp(this, data.getString("whatsapp"))
            openDashboard()
        }
    }

    private fun openDashboard() {
        startActivity(Intent(this, MainDashboard::class.java))
        finish()
    }
}
