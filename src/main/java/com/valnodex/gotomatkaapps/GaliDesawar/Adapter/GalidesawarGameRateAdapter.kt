package com.valnodex.gotomatkaapps.GaliDesawar.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.GaliDesawar.Model.GalidesawarGameRateModel
import com.pelrovo.hotspotapps.R

/**
 * Lists game rates as "value - rate" rows from the same model type the name adapter uses.
 */
class GalidesawarGameRateAdapter(private val galidesawargamerateList : List<GalidesawarGameRateModel>) : RecyclerView.Adapter<GalidesawarGameRateAdapter.ViewHolder>() {

    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {

        /**
         * Both views must exist in layout_rate or findViewById returns null and this non-null
         * property throws.
         */
        val value: TextView = itemView.findViewById(R.id.tv_value)
        val rate: TextView = itemView.findViewById(R.id.tv_rate)

    }

    // create new views
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // inflates the layout_rate view
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_rate, parent, false)

        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

        val itemviewmodel = galidesawargamerateList[position]

        // sets the text to the textview from our itemHolder class
        holder.rate.text = itemviewmodel.rate
        // The " - " suffix sits on value so the rate view shows the bare rate beside it.
        holder.value.text = itemviewmodel.value + " - "

    }

    // return the number of the items in the list
    override fun getItemCount(): Int {

        // Row count follows the list size, so an empty list shows nothing.
        return galidesawargamerateList.size

    }

}
