/*
 * Loads the profile once and fills the name, mobile and email labels from the answer.
 */
package com.pelrovo.hotspotapps.SideBarActivity

import android.os.Bundle
import android.widget.TextView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

class MyProfile : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setHeader("My Profile")
        send(ApiClient.buildService(ApiPlaceHolder::class.java).profileGetList(userJson())) { json ->
            val profile = json.getJSONObject("data").getJSONObject("0")
            findViewById<TextView>(R.id.name).text = "Name: " + profile.getString("name")
            findViewById<TextView>(R.id.mobile).text = "Mobile: " + profile.getString("mobile")
            findViewById<TextView>(R.id.email).text = "Email: " + profile.getString("email")
        }
    }
}
