/*
 * Renders game rows for both the Starline and Gali Desawar lists and reports taps through
 * senddata. onBindViewHolder fills in the name, "Open " plus the open time and the result, then
 * colours the market line by market_status. It also sets a click that passes the row and its
 * position to the host's Starlinedata.
 */
package com.pelrovo.hotspotapps.Starline.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Starline.Model.StarlineModel

/**
 * One row per game: name, open time, result and market status; a tap goes to the host.
 */
class StarlineAdapter(internal var StarlineClick: senddata,
                      private val starlineList: List<StarlineModel>) : RecyclerView.Adapter<StarlineAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.starline_list_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val gamename: TextView = itemView.findViewById(R.id.gamename)
        val opentime: TextView = itemView.findViewById(R.id.opentime)
        val gameresult: TextView = itemView.findViewById(R.id.gameresult)
        val marketopenclose: TextView = itemView.findViewById(R.id.marketopenclose)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemviewmodel = starlineList[position]
        holder.gamename.text = itemviewmodel.gamename
        holder.opentime.text = "Open " + itemviewmodel.open_time
        holder.gameresult.text = itemviewmodel.result
        // Only the exact string "1" counts as open; any other value, including an empty one, shows
        // Market Close in red.
        if (itemviewmodel.market_status == "1") {
            holder.marketopenclose.setTextColor(holder.gamename.resources.getColor(R.color.green))
            holder.marketopenclose.text = "Market Open"
        } else {
            holder.marketopenclose.setTextColor(holder.gamename.resources.getColor(R.color.red))
            holder.marketopenclose.text = "Market Close"
        }
        holder.itemView.setOnClickListener {
            // position is captured when the row is bound, so it is the index the row had at its
            // last bind.
            StarlineClick.Starlinedata(itemviewmodel, position)
        }
    }

    override fun getItemCount(): Int {
        return starlineList.size
    }

    /**
     * GaliDesawar implements this with an empty body; each host decides what a tap on a row does.
     */
    interface senddata {
        fun Starlinedata(itemviewmodel: StarlineModel, pos: Int)
    }
}
