/*
 * Lets the user withdraw points from the wallet. A tap on withdraw first checks that the amount
 * field is not empty. It then sends the user JSON plus "amount" to walletwithdraw through
 * BaseActivity's send. From the reply it shows the message in a green snackbar and writes the
 * returned wallet_balance after the Rs resource.
 */
package com.pelrovo.hotspotapps.Wallet

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

class Withdraw_Cash : BaseActivity() {
    private lateinit var amount: EditText
    private lateinit var withdraw: TextView
    private lateinit var walletbalance: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        setHeader("Withdraw Points")
        amount = findViewById(R.id.amount)
        withdraw = findViewById(R.id.withdraw)
        walletbalance = findViewById(R.id.walletbalance)
        withdraw.setOnClickListener {
            // Only emptiness is checked here; any other text, such as "0", is sent exactly as
            // typed and left for the reply to judge.
            if (amount.text.isEmpty()) {
                amount.requestFocus()
                amount.error = "Enter Amount"
            } else {
                val jsonObject = userJson()
                jsonObject.addProperty("amount", amount.text.toString())
                send(ApiClient.buildService(ApiPlaceHolder::class.java).walletwithdraw(jsonObject)) { json ->
                    showSnackBarGreen(json.getString("message"))
                    walletbalance.text = getString(R.string.Rs) + " " + json.getString("wallet_balance")
                }
            }
        }
    }
}
