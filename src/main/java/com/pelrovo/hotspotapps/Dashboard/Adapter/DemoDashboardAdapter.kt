package com.pelrovo.hotspotapps.Dashboard.Adapter

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.Dashboard.Model.DemoDashboardModel
import com.pelrovo.hotspotapps.R

import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Same open or closed display as DashboardAdapter, without images, chart or vibration, and taps
 * are never gated.
 */
class DemoDashboardAdapter(internal var DashItemClick: senddata,
                           private val demodashboardList: List<DemoDashboardModel>) : RecyclerView.Adapter<DemoDashboardAdapter.ViewHolder>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // inflates the demo_dashboard_list_item view
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.demo_dashboard_list_item, parent, false)
        return ViewHolder(view)
    }
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {

        val gamename: TextView = itemView.findViewById(R.id.gamename)
        val gameresult: TextView = itemView.findViewById(R.id.gameresult)
        val opentime: TextView = itemView.findViewById(R.id.opentime)
        val marketopenclose: TextView = itemView.findViewById(R.id.marketopenclose)
        val closetime: TextView = itemView.findViewById(R.id.closetime)

    }

    // binds the list items to a view
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

        // result must have at least six characters for the span below, or setSpan throws.
        val itemviewmodel = demodashboardList[position]

        // Create a SpannableString with the result
        val ss1 = SpannableString(itemviewmodel.result)

        // Set font size for characters 5 and 6 (index 4 and 5)
        ss1.setSpan(RelativeSizeSpan(1.3f), 4, 6, 0)

        // sets the text to the textview from our itemHolder class
        holder.gameresult.text = ss1
        holder.gamename.text = itemviewmodel.gamename
        holder.opentime.text = "Open "+itemviewmodel.open_time
        holder.closetime.text = "Close "+itemviewmodel.close_time

        // Open state is fixed at bind time and is not refreshed while the row stays on screen.
        val currentTime = LocalTime.now()
// Parse the closing time string to LocalTime
        val closingTimeStr = itemviewmodel.close_time
        val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")
        // Any close_time not matching "HH:mm:ss" throws here and aborts binding of the row.
        val closingTime = LocalTime.parse(closingTimeStr, formatter)

        // Strictly after now means open; equal to now already shows "Market Close".
        if (closingTime.isAfter(currentTime)) {
            // Set text color to green
            holder.marketopenclose.setTextColor(holder.opentime.resources.getColor(R.color.green))
            holder.marketopenclose.text = "Market Open"
        } else {
            // If the market is closed for the day
            holder.marketopenclose.visibility = View.VISIBLE
            // Set text color to red
            holder.marketopenclose.setTextColor(holder.closetime.resources.getColor(R.color.red))
            holder.marketopenclose.text = "Market Close"
        }

        // Whole-row tap calls the listener whether the market is open or closed.
        holder.itemView.setOnClickListener {
            DashItemClick.Dashdata(itemviewmodel, position)
        }

    }

    // return the number of the items in the list
    override fun getItemCount(): Int {

        return demodashboardList.size

    }


    /**
     * Host callback for a row tap carrying the model and its position.
     */
    interface senddata {
        fun Dashdata(itemviewmodel: DemoDashboardModel, pos: Int)
    }

}
