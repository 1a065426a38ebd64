/*
 * Binds a fixed list of notices to notice_item rows, copying the title, content and date text
 * unchanged. The list is a read-only List taken once at construction, so the row count always
 * equals its size.
 */
package com.pelrovo.hotspotapps.SideBarActivity.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.SideBarActivity.Model.NoticeModel

class NoticeAdapter(private val noticeList: List<NoticeModel>) : RecyclerView.Adapter<NoticeAdapter.ViewHolder>() {
    /**
     * Views are looked up once for each holder and reused as rows are recycled.
     */
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val content: TextView = itemView.findViewById(R.id.content)
        val date: TextView = itemView.findViewById(R.id.date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notice_item, parent, false))
    }

    /**
     * No formatting is applied; the date string is shown exactly as it is stored in the model.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = noticeList[position]
        holder.title.text = data.title
        holder.content.text = data.content
        holder.date.text = data.date
    }

    override fun getItemCount(): Int {
        return noticeList.size
    }
}
