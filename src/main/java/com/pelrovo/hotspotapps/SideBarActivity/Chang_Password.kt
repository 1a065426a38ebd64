/*
 * Form for changing the password. The submit button checks the three fields in order and focuses
 * and marks the first one that fails. Only then does it post the old and new passwords with the
 * user JSON to changePassword. The server's message is shown in a green snackbar, and the fields
 * are left as typed.
 */
package com.pelrovo.hotspotapps.SideBarActivity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

class Chang_Password : BaseActivity() {
    private lateinit var oldpass: EditText
    private lateinit var newpass: EditText
    private lateinit var confirmpass: EditText
    private lateinit var submit: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        setHeader("Change Password")
        oldpass = findViewById(R.id.oldpass)
        newpass = findViewById(R.id.newpass)
        confirmpass = findViewById(R.id.confirmpass)
        submit = findViewById(R.id.submit)
        submit.setOnClickListener {
            if (oldpass.text.isEmpty()) {
                oldpass.requestFocus()
                oldpass.error = "Enter Old Password"
            } else if (newpass.text.isEmpty()) {
                newpass.requestFocus()
                newpass.error = "Enter New Password"
            } else if (confirmpass.text.toString() != newpass.text.toString()) {
                confirmpass.requestFocus()
                confirmpass.error = "Passwords do not match"
            } else {
                val jsonObject = userJson()
                jsonObject.addProperty("oldpass", oldpass.text.toString())
                jsonObject.addProperty("newpass", newpass.text.toString())
                // The confirm value is not sent; the match is checked only on the device.
                send(ApiClient.buildService(ApiPlaceHolder::class.java).changePassword(jsonObject)) { json ->
                    showSnackBarGreen(json.getString("message"))
                }
            }
        }
    }
}
