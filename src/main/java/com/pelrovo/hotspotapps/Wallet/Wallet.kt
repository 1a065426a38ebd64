/*
 * Shows the wallet's transactions and balance by calling BaseActivity's loadList with the
 * walletHistory request built from the signed-in user's JSON. loadList is also given the
 * empty-list text, a mapper from each transaction JSON object to a WalletModel, ::WalletAdapter as
 * the adapter factory, and a last block that receives the whole response JSON.
 */
package com.pelrovo.hotspotapps.Wallet

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Wallet.Adapter.WalletAdapter
import com.pelrovo.hotspotapps.Wallet.Model.WalletModel

/** The wallet balance and its transactions. */
class Wallet : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setHeader("Wallet")
        val walletbalance = findViewById<TextView>(R.id.walletbalance)
        loadList(ApiClient.buildService(ApiPlaceHolder::class.java).walletHistory(userJson()), "No Transactions Found", { trxn ->
            WalletModel(trxn.getString("trxn_id"), trxn.getString("message"), trxn.getString("amount"), trxn.getString("datetime"))
        }, ::WalletAdapter) { json ->
            walletbalance.text = getString(R.string.Rs) + " " + json.getString("wallet_balance")
            // The balance view is made visible here, only after its text is set from
            // wallet_balance with the Rs resource in front.
            walletbalance.visibility = View.VISIBLE
        }
    }
}
