/*
 * Opens a chat with the stored number, prefilled with the typed message, through an ACTION_VIEW
 * intent; the app itself sends nothing.
 */
package com.pelrovo.hotspotapps.SideBarActivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils

/** Sends the typed message to the stored WhatsApp number through the chat URL. */
class Enquiry : BaseActivity() {
    private lateinit var message: EditText
    private lateinit var sendbtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enquiry)
        setHeader("Enquiry")
        message = findViewById(R.id.message)
        sendbtn = findViewById(R.id.send)
        sendbtn.setOnClickListener {
            if (message.text.isEmpty()) {
                message.requestFocus()
                message.error = "Enter Message"
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                // Uri.encode escapes spaces, ampersands and other reserved characters so the
                // message stays one text parameter, for example "a&b" becomes a%26b. The phone
                // number is inserted exactly as stored.
                intent.data = Uri.parse("http://api.whatsapp.com/send?phone=${SharedPrefUtils.getWhatsapp(this)}&text=${Uri.encode(message.text.toString())}")
                startActivity(intent)
            }
        }
    }
}
