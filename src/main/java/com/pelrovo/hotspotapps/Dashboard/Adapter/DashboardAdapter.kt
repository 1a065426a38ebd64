package com.pelrovo.hotspotapps.Dashboard.Adapter

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.Dashboard.Model.DashboardModel
import com.pelrovo.hotspotapps.R

import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Two listeners are taken so row taps and chart taps can go to different handlers, though both use
 * the same senddata type.
 */
class DashboardAdapter(internal var DashItemClick: senddata,
                       internal var DashChartClick: senddata,
                       private val dashboardList: List<DashboardModel>) : RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // inflates the dashboard_list_item view
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dashboard_list_item, parent, false)
        return ViewHolder(view)
    }
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {

        val gamename: TextView = itemView.findViewById(R.id.gamename)
        val gameresult: TextView = itemView.findViewById(R.id.gameresult)
        val opentime: TextView = itemView.findViewById(R.id.opentime)
        val marketopenclose: TextView = itemView.findViewById(R.id.marketopenclose)
        val closetime: TextView = itemView.findViewById(R.id.closetime)
        val gameopenimg: ImageView = itemView.findViewById(R.id.gameopenimg)
        val gamecloseimg: ImageView = itemView.findViewById(R.id.gamecloseimg)
        val listitem_cl: ConstraintLayout = itemView.findViewById(R.id.listitem_cl)
        val imgchart: ImageView = itemView.findViewById(R.id.imgchart)

    }

    // binds the list items to a view
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

        // setSpan below needs result to be at least six characters long, otherwise it throws
        // IndexOutOfBoundsException.
        val itemviewmodel = dashboardList[position]

        // Create a SpannableString with the result
        val ss1 = SpannableString(itemviewmodel.result)

        // Set font size for characters 5 and 6 (index 4 and 5)
        ss1.setSpan(RelativeSizeSpan(1.3f), 4, 6, 0)

        // sets the text to the textview from our itemHolder class
        holder.gameresult.text = ss1
        holder.gamename.text = itemviewmodel.gamename
        holder.opentime.text = "Open "+itemviewmodel.open_time
        holder.closetime.text = "Close "+itemviewmodel.close_time

        // Time is read at bind time for the open or closed look; a tap reads the clock again.
        val currentTime = LocalTime.now()
// Parse the closing time string to LocalTime
        val closingTimeStr = itemviewmodel.close_time
        // close_time must be strictly "HH:mm:ss", for example "23:30:00"; any other form makes
        // parse throw DateTimeParseException.
        val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")
        val closingTime = LocalTime.parse(closingTimeStr, formatter)

        // The click handler compares against the time of the tap, so a row left on screen past
        // its close time no longer passes through.
        holder. listitem_cl.setOnClickListener { view ->
            val currentTime = LocalTime.now()
            if (closingTime.isAfter(currentTime)) {
                // Only rows still open before their close time pass through to the listener;
                // closed rows only get feedback.
                DashItemClick.Dashdata(itemviewmodel, position)
            } else {
                val vibrator = view.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect exists only from API 26; older devices use the plain duration
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(500)
                }
                val animation = AnimationUtils.loadAnimation(view.context, R.anim.shake)

                holder.itemView.startAnimation(animation)
            }
        }

        // A close time at or before now counts as closed; a close time after midnight, such as
        // 00:30:00, always reads as closed.
        if (closingTime.isAfter(currentTime)) {
            holder.gameopenimg. visibility = View.VISIBLE
            holder.gamecloseimg. visibility = View.GONE

            // Set text color to green
            holder.marketopenclose.setTextColor(holder.gameopenimg.resources.getColor(R.color.green))
            holder.marketopenclose.text = "Market Open"
        } else {
            // If the market is closed for the day
            holder.gamecloseimg.visibility = View.VISIBLE
            holder.gameopenimg. visibility = View.GONE
            // Both branches set text, color and image visibility, so a recycled holder never keeps
            // the other state.
            holder.marketopenclose.visibility = View.VISIBLE
            // Set text color to red
            holder.marketopenclose.setTextColor(holder.gamecloseimg.resources.getColor(R.color.red))
            holder.marketopenclose.text = "Market Close"
        }


        // Chart taps are not gated by closing time, so they work for closed markets as well.
        holder.imgchart.setOnClickListener {
            DashChartClick.Dashchart(itemviewmodel, position)
        }

        // Pivot at 0.5 of the view's own size spins the icon about its centre, once per 2000 ms.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 2000 // time in ms for one rotation
        rotate.repeatCount = Animation.INFINITE // repeat indefinitely

        // Started on every bind, including closed rows where this image is GONE.
        holder.gameopenimg.startAnimation(rotate)

    }

    // return the number of the items in the list
    override fun getItemCount(): Int {

        return dashboardList.size

    }
    /**
     * Implemented by the host to receive the tapped model and its adapter position.
     */
    interface senddata {
        fun Dashdata(itemviewmodel: DashboardModel, pos: Int)
        fun Dashchart(itemviewmodel: DashboardModel, pos: Int)
    }

}
