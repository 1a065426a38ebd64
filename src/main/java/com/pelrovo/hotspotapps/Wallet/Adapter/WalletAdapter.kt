/*
 * Binds a fixed list of WalletModel entries to rows inflated from wallet_item, one row per entry.
 * Each row shows the message, the amount after a rupee sign and the date-time; trxn_id is not
 * shown.
 */
package com.pelrovo.hotspotapps.Wallet.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Wallet.Model.WalletModel

class WalletAdapter(private val walletList: List<WalletModel>) : RecyclerView.Adapter<WalletAdapter.ViewHolder>() {
    /**
     * The three TextViews are looked up once per inflated row, so rebinding while scrolling only
     * sets text.
     */
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val message: TextView = itemView.findViewById(R.id.message)
        val amount: TextView = itemView.findViewById(R.id.amount)
        val datetime: TextView = itemView.findViewById(R.id.datetime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.wallet_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = walletList[position]
        holder.message.text = data.message
        // The amount is shown as given, so "250" becomes "₹ 250" with no number formatting.
        holder.amount.text = "\u20b9 " + data.amount
        holder.datetime.text = data.datetime
    }

    override fun getItemCount(): Int {
        return walletList.size
    }
}
