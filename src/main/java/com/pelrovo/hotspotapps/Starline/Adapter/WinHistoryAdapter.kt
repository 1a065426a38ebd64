/*
 * Binds win history entries to win_history_item rows, one row per entry in list order. Only the
 * message, the amount and the combined date and time are shown; the model's id, reference number,
 * date and time fields are not displayed.
 */
package com.pelrovo.hotspotapps.Starline.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Starline.Model.StarlineWinHistoryModel

/** The win rows of the market and Starline win histories. */
class WinHistoryAdapter(private val winList: List<StarlineWinHistoryModel>) : RecyclerView.Adapter<WinHistoryAdapter.ViewHolder>() {
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val win_message: TextView = itemView.findViewById(R.id.win_message)
        val win_amount: TextView = itemView.findViewById(R.id.win_amount)
        val win_datetime: TextView = itemView.findViewById(R.id.win_datetime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.win_history_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = winList[position]
        holder.win_message.text = data.win_message
        // The amount gets the rupee sign and a space in front, so 200 shows as "₹ 200"; the value
        // itself is never parsed.
        holder.win_amount.text = "\u20b9 " + data.win_amount
        holder.win_datetime.text = data.win_datetime
    }

    override fun getItemCount(): Int {
        return winList.size
    }
}
