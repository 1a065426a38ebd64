/*
 * Feeds the auto image slider with one banner page per item. Each bind starts an asynchronous
 * OkHttp download of the banner, decodes it in the background callback and posts the bitmap to the
 * main thread. It also sets a click that opens the banner's link with an ACTION_VIEW intent. One
 * OkHttpClient and one main-looper Handler are shared by every page.
 */
package com.pelrovo.hotspotapps.Game.Adapter

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.pelrovo.hotspotapps.Game.Model.ImageSliderModel
import com.pelrovo.hotspotapps.R
import com.smarteist.autoimageslider.SliderViewAdapter

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * One page per banner: its image is fetched from the banner URL, and a tap opens redirect_link.
 */
class ImageSliderAdapter(private val sliderlist: ArrayList<ImageSliderModel>) : SliderViewAdapter<ImageSliderAdapter.SliderAdapterVH>() {
    /**
     * Created once per adapter, so all banner downloads share its connection pool.
     */
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.slider_img)
    }

    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.image_slider_item, parent, false)
        return SliderAdapterVH(view)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {
        val item = sliderlist[position]
        client.newCall(Request.Builder().url(item.banner).build()).enqueue(object : Callback {
            // A failed download leaves the page as it was inflated, and nothing retries it.
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                // use closes the response once decoding ends; decodeStream returns null for data
                // it cannot decode, and that null then clears the image.
                val bitmap = response.use { BitmapFactory.decodeStream(it.body!!.byteStream()) }
                // Views may only be changed on the main thread, so the bitmap is posted there from
                // the network callback.
                mainHandler.post {
                    // The tint is cleared only once a bitmap arrives, so any tint set by the
                    // layout stays on a page whose download fails.
                    viewHolder.imageView.imageTintList = null
                    viewHolder.imageView.setImageBitmap(bitmap)
                }
            }
        })
        viewHolder.itemView.setOnClickListener {
            it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.redirect_link)))
        }
    }

    override fun getCount(): Int {
        return sliderlist.size
    }
}
