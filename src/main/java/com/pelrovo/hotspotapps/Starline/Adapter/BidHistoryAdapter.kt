/*
 * Binds bid history entries to bid_history_item rows, one row per entry in list order. Only the
 * text, the amount and the combined date and time are shown; the model's id, reference, date and
 * time fields are not displayed.
 */
package com.pelrovo.hotspotapps.Starline.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Starline.Model.StarlineBidHistoryModel

/** The bid rows of the market and Starline bid histories. */
class BidHistoryAdapter(private val bidList: List<StarlineBidHistoryModel>) : RecyclerView.Adapter<BidHistoryAdapter.ViewHolder>() {
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val bid_text: TextView = itemView.findViewById(R.id.bid_text)
        val bid_amount: TextView = itemView.findViewById(R.id.bid_amount)
        val bid_datetime: TextView = itemView.findViewById(R.id.bid_datetime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bid_history_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = bidList[position]
        holder.bid_text.text = data.bid_text
        // The amount gets the rupee sign and a space in front, so 50 shows as "₹ 50"; the value
        // itself is never parsed.
        holder.bid_amount.text = "\u20b9 " + data.bid_amount
        holder.bid_datetime.text = data.bid_datetime
    }

    override fun getItemCount(): Int {
        return bidList.size
    }
}
