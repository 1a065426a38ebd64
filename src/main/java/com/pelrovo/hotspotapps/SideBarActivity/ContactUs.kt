/*
 * Fetches the contact details once and writes the mobile, WhatsApp and email values into three
 * labelled text views.
 */
package com.pelrovo.hotspotapps.SideBarActivity

import android.os.Bundle
import android.widget.TextView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

class ContactUs : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        setHeader("Contact Us")
        send(ApiClient.buildService(ApiPlaceHolder::class.java).contactList(userJson())) { json ->
            val contact = json.getJSONObject("data").getJSONObject("0")
            findViewById<TextView>(R.id.mobile).text = "Mobile: " + contact.getString("mobile")
            findViewById<TextView>(R.id.whatsapp).text = "WhatsApp: " + contact.getString("whatsapp")
            findViewById<TextView>(R.id.email).text = "Email: " + contact.getString("email")
        }
    }
}
