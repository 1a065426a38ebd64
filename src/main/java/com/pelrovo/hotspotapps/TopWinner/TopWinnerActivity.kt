/*
 * Fetches a winners list from the server and shows it in a RecyclerView with confetti and a coin
 * sound. onCreate binds the views and starts the request, and the asynchronous callback parses the
 * JSON body. Each entry is appended to the shared list, then the adapter is set and confetti()
 * runs. Errors at any stage show a red snackbar instead. confetti() must run before explode(),
 * because it assigns konfettiView and drawableShape, which explode() reads.
 */
package com.pelrovo.hotspotapps.TopWinner

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.TopWinner.Adapter.TopWinnerAdapter
import com.pelrovo.hotspotapps.TopWinner.Model.TopWinnerModel
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils

import java.io.IOException
import java.util.concurrent.TimeUnit

import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.PartyFactory
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Shape
import nl.dionsegijn.konfetti.core.models.Size
import nl.dionsegijn.konfetti.xml.KonfettiView

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopWinnerActivity : BaseActivity() {
    /**
     * Assigned by confetti() and stays null if the heart drawable cannot be loaded; both the tap
     * party and the burst in explode() use it.
     */
    var drawableShape: Shape.DrawableShape? = null
    private lateinit var WinnerRV: RecyclerView
    private lateinit var topWinnerAdapter: TopWinnerAdapter
    /**
     * Assigned only in confetti(), so calling explode() first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var konfettiView: KonfettiView
    /**
     * Created once in onCreate and never cleared, so each call to getTopWinnerList appends to the
     * entries already held.
     */
    private lateinit var topwinnerlist: ArrayList<TopWinnerModel>
    /**
     * Made visible only when the server reports an empty data array; nothing hides it again.
     */
    private lateinit var emptyimg: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_winner)

        WinnerRV = findViewById(R.id.WinnerRV)
        topwinnerlist = ArrayList()
        emptyimg = findViewById(R.id.emptyimg)

        getTopWinnerList()

    }

    /**
     * Sends apikey and userid from SharedPrefUtils as a JSON body. The call is enqueued, so this
     * returns at once, and Retrofit on Android delivers onResponse and onFailure on the main
     * thread, where the view updates below run.
     */
    fun getTopWinnerList() {

        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

        val call: Call<ResponseBody> = retrofitAPI.gettodaywinners(jsonObject)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only status 200 counts; any other code, including other 2xx codes, shows "Fail".
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // The body can be read only once, so it is held in readres before
                            // parsing.
                            val readres = response.body()!!.string()
                            val json = JSONObject(readres)
                            // The comparison is exact and case-sensitive; any other status shows
                            // the server's own message, and a missing key throws JSONException,
                            // caught below.
                            if (json.getString("status").equals("success")) {
                                Log.e("json" + json, "")
                                Log.e("status", "success")
                                val mainjsonArray: JSONArray
                                var jobject: JSONObject
                                // An empty JSON array reads back as the text "[]", so an empty
                                // list is caught without parsing; other data goes to getJSONArray,
                                // which throws if it is not an array.
                                if (json.getString("data").equals("[]")) {
                                    showSnackBarRed("No Wins Found")
                                    emptyimg.visibility = View.VISIBLE
                                } else {
                                    mainjsonArray = json.getJSONArray("data")
                                    // For three entries, the list holds one, two and then three
                                    // models as the adapter is replaced on each pass.
                                    for (j in 0 until mainjsonArray.length()) {
                                        jobject = mainjsonArray.getJSONObject(j)
                                        Log.e("json2" + jobject, "")
                                        // getString throws JSONException when a key is missing,
                                        // which aborts the whole loop.
                                        topwinnerlist.add(TopWinnerModel(
                                            jobject.getString("win_id"),
                                            jobject.getString("win_amount"), jobject.getString("win_username"), jobject.getString("win_phone"), jobject.getString("win_gamename"), jobject.getString("win_date")))
                                        // This runs inside the loop, so for n entries the adapter
                                        // is rebuilt and confetti fires n times.
                                        topWinnerAdapter = TopWinnerAdapter(topwinnerlist)

                                        val layoutManager = LinearLayoutManager(this@TopWinnerActivity)
                                        WinnerRV.layoutManager = layoutManager

                                        WinnerRV.adapter = topWinnerAdapter
                                        confetti()

                                    }
                                    // One coin sound for the list, released once it has played.
                                    val mp = MediaPlayer.create(this@TopWinnerActivity, R.raw.coin)
                                    mp.setOnCompletionListener { it.release() }
                                    mp.start()
                                }


                            } else {
                                showSnackBarRed(json.getString("message"))
                            }
                        } catch (e: IOException) {
                            showSnackBarRed("Fail")
                        } catch (e: JSONException) {
                            showSnackBarRed("Fail")
                        }
                    } else {
                        showSnackBarRed("Fail")
                    }


                } else {
                    showSnackBarRed("Fail")
                }
            }

            // Called for network errors or when no response could be built, and never together
            // with onResponse.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        }
        )
    }

    /**
     * Loads the heart drawable as a shape, builds a stream party that a tap on the view replays,
     * then fires the burst. Each call replaces the tap listener.
     */
    private fun confetti() {

        val drawable = ContextCompat.getDrawable(applicationContext, R.drawable.ic_heart)
        drawableShape = drawable?.let {
            Shape.DrawableShape(it, true)
        }
        konfettiView = findViewById(R.id.konfettiView)

        // Stays null when the drawable is missing, so tapping then does nothing.
        val party: Party? = drawableShape?.let {
            // Emits 50 particles a second for 5 seconds, about 250 in all, spread over 90 degrees,
            // each living 2000 ms, from points along the full top edge.
            PartyFactory(Emitter(duration = 5, TimeUnit.SECONDS).perSecond(50))
                .angle(270)
                .spread(90)
                .setSpeedBetween(1f, 5f)
                .timeToLive(2000L)
                .shapes(Shape.Rectangle(0.2f), it)
                .sizes(Size(12, 5f, 0.2f))
                .position(0.0, 0.0, 1.0, 0.0)
                .build()
        }

        konfettiView.setOnClickListener {
            party?.let { konfettiView.start(it) }
        }

        explode()
    }

    fun explode() {
        // A short burst of at most 100 particles over 100 ms, sent in every direction from the
        // point at half the width and 30 percent of the height.
        val emitterConfig = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(100)
        konfettiView.start(
            PartyFactory(emitterConfig)
                .spread(360)
                .shapes(listOf(Shape.Square, Shape.Circle, drawableShape) as List<Shape>)
                .colors(listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
                .setSpeedBetween(0f, 30f)
                .position(Position.Relative(0.5, 0.3))
                .build()
        )

    }
}
