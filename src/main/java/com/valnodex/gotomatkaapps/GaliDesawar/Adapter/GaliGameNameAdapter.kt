package com.valnodex.gotomatkaapps.GaliDesawar.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.GaliDesawar.Model.GalidesawarGameRateModel
import com.pelrovo.hotspotapps.R

/**
 * Shows one row per entry in the given list, displaying only its game_type; the list is read as
 * passed and never modified here.
 */
class GaliGameNameAdapter (private val galidesawargamenameList : List<GalidesawarGameRateModel>) : RecyclerView.Adapter<GaliGameNameAdapter.ViewHolder>() {

    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {

        /**
         * Looked up once per holder so rebinding a recycled row does not search the view tree
         * again.
         */
        val name: TextView = itemView.findViewById(R.id.tv_name)

    }

    // create new views
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // inflates the layout_game_name view
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_game_name, parent, false)

        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

        // Position comes from RecyclerView and stays below getItemCount, so the index is within
        // the list.
        val itemviewmodel = galidesawargamenameList[position]

        // sets the text to the textview from our itemHolder class
        holder.name.text = itemviewmodel.game_type

    }

    // return the number of the items in the list
    override fun getItemCount(): Int {

        // An empty list gives zero rows and onBindViewHolder is never called.
        return galidesawargamenameList.size

    }

}
