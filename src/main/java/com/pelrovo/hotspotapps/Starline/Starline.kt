/*
 * Shows the starline game list with its payout rates, and links to bid history, win history, a
 * results chart and each game's screen. onCreate binds the views and starts four independent
 * asynchronous requests: game list, account check, chart URL and rates. Each request posts the
 * same four stored credential fields and parses the raw JSON body by hand. The callbacks either
 * refill the lists behind the recycler views or set the chart URL, and since nothing waits on
 * anything else, the responses may land in any order. onStart repeats the account check and the
 * list fetch, so on first launch both run twice.
 */
package com.pelrovo.hotspotapps.Starline

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.valnodex.gotomatkaapps.GaliDesawar.Adapter.GaliGameNameAdapter
import com.valnodex.gotomatkaapps.GaliDesawar.Adapter.GalidesawarGameRateAdapter
import com.pelrovo.hotspotapps.Dashboard.DemoDashboard
import com.pelrovo.hotspotapps.GaliDesawar.Model.GalidesawarGameRateModel
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Starline.Adapter.StarlineAdapter
import com.pelrovo.hotspotapps.Starline.Model.StarlineModel
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.Utils.WebViewActivity
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * Implements StarlineAdapter.senddata so the list adapter can report a tapped game back through
 * Starlinedata.
 */
class Starline : BaseActivity(), StarlineAdapter.senddata {
    private lateinit var galidesawarGameRateAdapter: GalidesawarGameRateAdapter
    private lateinit var galiGameNameAdapter: GaliGameNameAdapter
    /**
     * Filled only by GameRate, and handed to both the game-name adapter and the rate adapter, so
     * the two views show the same entries.
     */
    private lateinit var galigameratelist: ArrayList<GalidesawarGameRateModel>
    private lateinit var gameraterv: RecyclerView
    private lateinit var chartimg: ImageView
    private lateinit var gamenamerv: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var bidhistory: TextView
    private lateinit var winhistory: TextView
    /**
     * Filled only by getStarlineData, which clears it before refilling so a refresh replaces the
     * entries instead of appending to them.
     */
    private lateinit var starlinelist: ArrayList<StarlineModel>
    private lateinit var starlinerv: RecyclerView
    private lateinit var starlineAdapter: StarlineAdapter
    private lateinit var backbtn: ImageView
    /**
     * Set only in GetURL's callback; the chart tap handler checks isInitialized before reading it.
     */
    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starline)
        gameraterv = findViewById(R.id.gameraterv)
        // Both lists must exist before any request is started, because the callbacks call clear
        // and add on them directly.
        galigameratelist = ArrayList()
        starlinelist = ArrayList()
        starlinerv = findViewById(R.id.starlinerv)
        backbtn = findViewById(R.id.backbtn)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        bidhistory = findViewById(R.id.bidhistory)
        winhistory = findViewById(R.id.winhistory)
        chartimg = findViewById(R.id.gamechart)
        gamenamerv = findViewById(R.id.gamenamerv)

        // These calls only enqueue requests and return at once; their callbacks run later on the
        // main thread in whatever order the responses arrive.
        getStarlineData()
        CheckUserAccount()
        GetURL()


        // Pull-to-refresh reloads only the game list; rates and the chart URL are not fetched
        // again.
        swipeRefresh.setOnRefreshListener {
            getStarlineData()
        }
        winhistory.setOnClickListener {
            val intent = Intent(this, StarlineWinHistory::class.java)
            startActivity(intent)
        }

        bidhistory.setOnClickListener {
            val intent = Intent(this, StarlineBidHistory::class.java)
            startActivity(intent)
        }
        // Opens the chart in WebViewActivity, passing the stored URL under the "chart_url" extra.
        chartimg.setOnClickListener {
            // Set only by GetURL's response; until then the tap does nothing.
            if (!::url.isInitialized) return@setOnClickListener
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("chart_url", url)
            startActivity(intent)
        }
        backbtn.setOnClickListener {
            finish()
        }
    // Started after the listeners are attached; its response fills gamenamerv and gameraterv.
    GameRate()
    }

    /**
     * Unlike the other three requests, builds its own Retrofit instance on every call from the
     * stored base URL plus "/appapi/api/". For example, a stored base "X" becomes "X/appapi/api/",
     * and the trailing slash is what Retrofit needs to resolve relative endpoint paths.
     */
    fun GameRate() {
        val retrofit = Retrofit.Builder()
            .baseUrl(SharedPrefUtils.getBaseUrl(this) + "/appapi/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val retrofitAPI = retrofit.create(ApiPlaceHolder::class.java)
        // Same four credential fields as every other request on this screen, each read from shared
        // preferences at call time.
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))
        val call = retrofitAPI.getStarlineGameRates(jsonObject)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // Only HTTP 200 with a body and status "success" reaches the list. A different
                // code, a null body or any other status shows a red snack bar and leaves the
                // previous entries in place, since clear happens only after these checks.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            val responseObject = JSONObject(response.body()!!.string())
                            if (responseObject.getString("status") == "success") {
                                // "rates" is expected to be an object whose values are themselves
                                // objects. Each value is converted back to text and parsed again
                                // to read its fields.
                                val rates = responseObject["rates"].toString()
                                val jsonObjectrates = JSONObject(rates)
                                val iterator = jsonObjectrates.keys()
                                // Cleared only once the response is known to be good, so a failed
                                // reload does not blank the views.
                                galigameratelist.clear()
                                while (iterator.hasNext()) {
                                    val key = iterator.next()
                                    val rateentry = jsonObjectrates[key].toString()
                                    val jsonObject = JSONObject(rateentry)
                                    // Any missing key throws JSONException and abandons the rest
                                    // of the list.
                                    val id = jsonObject.getString("id")
                                    val game_type = jsonObject.getString("game_type")
                                    val value = jsonObject.getString("value")
                                    val rate = jsonObject.getString("rate")
                                    galigameratelist.add(
                                        GalidesawarGameRateModel(
                                            id,
                                            game_type,
                                            value,
                                            rate
                                        )
                                    )
                                    // Assigned inside the loop, so after the last entry both views
                                    // show the full list. If "rates" has no keys, neither adapter
                                    // is set and both views keep whatever they showed before.
                                    galiGameNameAdapter = GaliGameNameAdapter(galigameratelist)
                                    gamenamerv.adapter = galiGameNameAdapter
                                    gamenamerv.layoutManager = LinearLayoutManager(
                                        this@Starline
                                    )
                                    galidesawarGameRateAdapter = GalidesawarGameRateAdapter(galigameratelist)
                                    gameraterv.adapter = galidesawarGameRateAdapter
                                    gameraterv.layoutManager = LinearLayoutManager(
                                        this@Starline
                                    )
                                }
                            } else {
                                showSnackBarRed("Status Error")
                            }
                        } catch (e: JSONException) {
                            // Covers a missing "status", "rates" or per-entry field; all of them
                            // end in the same "Catch" message.
                            showSnackBarRed("Catch")
                        }
                    } else {
                        showSnackBarRed("Response Body Error")
                    }
                } else {
                    showSnackBarRed("Response 200 Error")
                }
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }
    /**
     * Asks the server for the current user's profile and leaves this screen for DemoDashboard when
     * the profile marks a demo user. It runs from both onCreate and onStart.
     */
    fun CheckUserAccount() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))
        Log.e("APIKEEYYY",SharedPrefUtils.getMid(this))
        Log.e("APIKEEYYY",SharedPrefUtils.getUserid(this))
        val call = retrofitAPI.checkUserAccount(jsonObject)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            val responseObject = JSONObject(response.body()!!.string())
                            if (responseObject.getString("status") == "success") {

                                // "data" is an object whose key "0" holds the profile and whose
                                // "appsetting" key holds settings, with their own "0" entry.
                                val responseData: String =
                                    responseObject["data"].toString()
                                val jsonObject = JSONObject(responseData)
                                val profile_content: String = jsonObject["0"].toString()
                                val profileobject = JSONObject(profile_content)
                                val appsetting: String =
                                    jsonObject["appsetting"].toString()
                                val jsonsetting = JSONObject(appsetting)
                                val setting_content: String = jsonsetting["0"].toString()
                                JSONObject(setting_content)
                                // Compared as text. A value of "1" redirects; "0" or any other
                                // string keeps the user here; a missing key throws and shows
                                // "Catch".
                                if (profileobject.getString("user_demo") == "1") {
                                    val intent = Intent(this@Starline, DemoDashboard::class.java)
                                    startActivity(intent)
                                    // Finishing removes this screen from the back stack, so
                                    // pressing back on the demo dashboard does not return here.
                                    finish()
                                }

                            } else {
                                // Any status other than "success" is reported as an unregistered
                                // user.
                                showSnackBarRed("User not Register")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("Catch")
                        }
                    } else {
                        showSnackBarRed("Response Body Error")
                    }
                } else {
                    showSnackBarRed("Response 200 Error")
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }

        })
    }
    /**
     * Fetches the starline detail and keeps only its top-level "chart_url" for the chart tap
     * handler.
     */
    fun GetURL() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))
        val call = retrofitAPI.getStarlineDetail(jsonObject)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            val responseObject = JSONObject(response.body()!!.string())
                            // The same status check as the other requests, with the same message
                            // as CheckUserAccount when it fails.
                            if (responseObject.getString("status") == "success") {
                                val rates = responseObject["rates"].toString()
                                val jsonObjectrates = JSONObject(rates)
                                val iterator = jsonObjectrates.keys()
                                // The loop only gates the assignment. chart_url is read from the
                                // top-level response, so every iteration stores the same value. If
                                // "rates" is empty, url is never set and the chart tap does nothing.
                                while (iterator.hasNext()) {
                                    val key = iterator.next()
                                    val rateentry = jsonObjectrates[key].toString()
                                    val jsonObject = JSONObject(rateentry)
                                    Log.e("json2$jsonObject", "")
                                    // If "chart_url" is missing, this throws and shows "Catch",
                                    // and url keeps any earlier value or stays unset.
                                    url = responseObject.getString("chart_url")

                                }
                            } else {
                                // A non-success status here also reads "User not Register", so the
                                // message alone does not show which request failed.
                                showSnackBarRed("User not Register")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("Catch")
                        }
                    } else {
                        showSnackBarRed("Response Body Error")
                    }
                } else {
                    showSnackBarRed("Response 200 Error")
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }

        })
    }
    /**
     * Loads the game list from the "data" array and rebuilds starlinerv from it. It runs on
     * create, on every onStart and on pull-to-refresh.
     */
    fun getStarlineData() {

        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))
        val call = retrofitAPI.StarlineList(jsonObject)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            val responseObject = JSONObject(response.body()!!.string())
                            if (responseObject.getString("status") == "success") {
                                val mainjsonArray: JSONArray = responseObject.getJSONArray("data")
                                starlinelist.clear()
                                val arrLength = mainjsonArray.length()
                                for (j in 0 until arrLength) {
                                    val jsonObject = mainjsonArray.getJSONObject(j)
                                    // Each field is read with get and prefixed with an empty
                                    // string, so non-text values still become strings. A number 12
                                    // becomes "12" and a JSON null becomes "null", while a missing
                                    // key throws JSONException and shows "Fail".
                                    val gameid = "" + jsonObject.get("gameid")
                                    val gamename = "" + jsonObject.get("name")
                                    val opentime = "" + jsonObject.get("open_time")
                                    val gamestatus = "" + jsonObject.get("game_status")
                                    val marketstatus = "" + jsonObject.get("market_status")
                                    val result = "" + jsonObject.get("result")
                                    val resultStatus = "" + jsonObject.get("open_result_status")
                                    starlinelist.add(
                                        StarlineModel(
                                            gameid,
                                            gamename,
                                            opentime,
                                            gamestatus,
                                            marketstatus,
                                            result,
                                            resultStatus
                                        )
                                    )
                                }
                                // The layout manager and adapter are recreated on every successful
                                // load. The adapter receives this activity so taps come back
                                // through Starlinedata.
                                starlinerv.layoutManager = LinearLayoutManager(this@Starline)
                                starlineAdapter = StarlineAdapter(this@Starline, starlinelist)
                                starlinerv.adapter = starlineAdapter

                                // Every outcome below, whether success, error status, exception,
                                // null body, non-200 or network failure, clears isRefreshing, so
                                // the refresh spinner always stops.
                                swipeRefresh.isRefreshing = false
                            } else {
                                // Shows the server's own "message". If that key is missing,
                                // getString throws and the JSONException branch shows "Fail"
                                // instead.
                                Toast.makeText(
                                    this@Starline,
                                    responseObject.getString("message"),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                swipeRefresh.isRefreshing = false
                            }
                        } catch (e: IOException) {
                            Toast.makeText(this@Starline, "Fail", Toast.LENGTH_SHORT).show()
                            swipeRefresh.isRefreshing = false
                        } catch (e: JSONException) {
                            Toast.makeText(this@Starline, "Fail", Toast.LENGTH_SHORT).show()
                            swipeRefresh.isRefreshing = false
                        }
                    } else {
                        Toast.makeText(this@Starline, "Fail", Toast.LENGTH_SHORT).show()
                        swipeRefresh.isRefreshing = false
                    }
                } else {
                    Toast.makeText(this@Starline, "Fail", Toast.LENGTH_SHORT).show()
                    swipeRefresh.isRefreshing = false
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                Toast.makeText(this@Starline, "Fail", Toast.LENGTH_SHORT).show()
                swipeRefresh.isRefreshing = false
            }

        })
    }

    /**
     * Called by StarlineAdapter when a game is tapped. The game id is saved to shared preferences
     * rather than passed as an extra, and only the name travels in the intent under "Gamename".
     */
    override fun Starlinedata(itemviewmodel: StarlineModel, pos: Int) {
        val intent = Intent(this, StarlineGame::class.java)
        SharedPrefUtils.setGameId(this, itemviewmodel.gameid)
        intent.putExtra("Gamename", itemviewmodel.gamename)
        startActivity(intent)
    }

    /**
     * Runs on every return to this screen, for example after coming back from StarlineGame, so the
     * account check and game list are fetched again, while the rates and chart URL are not.
     */
    override fun onStart() {
        super.onStart()
        CheckUserAccount()
        getStarlineData()
    }
}
