/*
 * Shows a list of TopWinnerModel entries in a RecyclerView, one topwinnerlist_item row per entry.
 * ViewHolder looks up the five TextViews once per row, and onBindViewHolder copies one entry's
 * strings into them whenever a row is shown; the adapter never changes the list, so getItemCount
 * is its size.
 */
package com.pelrovo.hotspotapps.TopWinner.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.TopWinner.Model.TopWinnerModel

class TopWinnerAdapter(private val topwinnerlist: List<TopWinnerModel>) : RecyclerView.Adapter<TopWinnerAdapter.ViewHolder>() {
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val win_name: TextView = itemView.findViewById(R.id.win_name)
        val win_date: TextView = itemView.findViewById(R.id.win_date)
        val win_amount: TextView = itemView.findViewById(R.id.win_amount)
        val win_phone: TextView = itemView.findViewById(R.id.win_phone)
        val win_game_name: TextView = itemView.findViewById(R.id.win_game_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's params apply.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.topwinnerlist_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = topwinnerlist[position]
        holder.win_name.text = data.win_username
        // Prefixes the rupee sign and a space, so an amount of "500" shows as "₹ 500"; the string
        // is not parsed or formatted.
        holder.win_amount.text = "\u20b9 " + data.win_amount
        holder.win_phone.text = data.win_phone
        holder.win_date.text = data.win_date
        holder.win_game_name.text = data.win_gamename
    }

    override fun getItemCount(): Int {
        return topwinnerlist.size
    }
}
