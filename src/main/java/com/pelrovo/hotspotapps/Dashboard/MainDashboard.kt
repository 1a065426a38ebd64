/*
 * Runs the signed-in home screen. It fetches the game list, a banner carousel, a scrolling notice
 * line and the user's account and app settings from the server, and it wires the header, drawer
 * and shortcut views to other screens. Each request builds a JSON body from values read through
 * SharedPrefUtils, enqueues it with ApiClient and ApiPlaceHolder, and updates views in the
 * callback, which Retrofit delivers on the main thread on Android. CheckUserAccount supplies the
 * balance, the deposit limits and the share and rate-app values that two drawer handlers need, and
 * it may hand off to DemoDashboard. Game rows call back into Dashdata and Dashchart, while logout,
 * account deletion and a non-success game list all lead to LoginActivity.
 */
package com.pelrovo.hotspotapps.Dashboard

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.Dashboard.Adapter.DashboardAdapter
import com.pelrovo.hotspotapps.Dashboard.Model.DashboardModel
import com.pelrovo.hotspotapps.GaliDesawar.GaliDesawar
import com.pelrovo.hotspotapps.Game.Adapter.ImageSliderAdapter
import com.pelrovo.hotspotapps.Game.MainBazar
import com.pelrovo.hotspotapps.Game.MainBidHistory
import com.pelrovo.hotspotapps.Game.MainWinHistory
import com.pelrovo.hotspotapps.Game.Model.ImageSliderModel
import com.pelrovo.hotspotapps.Login.LoginActivity
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.SideBarActivity.Chang_Password
import com.pelrovo.hotspotapps.SideBarActivity.ContactUs
import com.pelrovo.hotspotapps.SideBarActivity.Enquiry
import com.pelrovo.hotspotapps.SideBarActivity.GameRates
import com.pelrovo.hotspotapps.SideBarActivity.HowToPlay
import com.pelrovo.hotspotapps.SideBarActivity.MyProfile
import com.pelrovo.hotspotapps.SideBarActivity.Notice
import com.pelrovo.hotspotapps.Starline.Starline
import com.pelrovo.hotspotapps.TopWinner.TopWinnerActivity
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import com.pelrovo.hotspotapps.Utils.WebViewActivity
import com.pelrovo.hotspotapps.Wallet.Add_Cash
import com.pelrovo.hotspotapps.Wallet.Wallet
import com.pelrovo.hotspotapps.Wallet.Withdraw_Cash
import com.smarteist.autoimageslider.SliderView

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements DashboardAdapter.senddata so the adapter can report a tap on a game row or on its
 * chart link. The adapter receives this activity both as its context and as this listener.
 */
class MainDashboard : BaseActivity(), DashboardAdapter.senddata {
    private lateinit var open_header: ImageView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var navView: View

    /**
     * The adapter holds this same list by reference. getDashboardData clears and refills it on
     * each successful response.
     */
    private lateinit var dashboardlist: ArrayList<DashboardModel>
    private lateinit var GameRV: RecyclerView
    private lateinit var dashboardAdapter: DashboardAdapter
    //  Banner Image
    private lateinit var imageSliderAdapter: ImageSliderAdapter
    /**
     * Each successful getBanner call appends to this list, and the slider adapter is built over
     * the same list.
     */
    private lateinit var sliderimglist: ArrayList<ImageSliderModel>
    private lateinit var image_slider: SliderView
    private lateinit var textView: TextView
    private lateinit var wallet_amount: TextView

    private lateinit var ll_starline: LinearLayout
    private lateinit var ll_galidesawar: LinearLayout
    private lateinit var walletimg: ImageView
    /**
     * Assigned only when CheckUserAccount gets a "success" response. Until then the share handler
     * does nothing.
     */
    private lateinit var share_msg: String
    /**
     * Assigned in the same place as share_msg, and read by the rate-app handler, which does
     * nothing until then.
     */
    private lateinit var applink: String
    /**
     * getDashboardData stops this spinner in each outcome it handles, so a pull-to-refresh does
     * not leave it running.
     */
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var ll_chat: LinearLayout
    private lateinit var ll_Add_fund: LinearLayout
    private lateinit var notificationimg:ImageView
    private lateinit var bannertext:TextView
    private lateinit var topwinneractivity:TextView


    // Side Bar
    private lateinit var profile_cl             : ConstraintLayout
    private lateinit var wallet_cl              : ConstraintLayout
    private lateinit var addpoint_cl            : ConstraintLayout
    private lateinit var withdrawpoint_cl       : ConstraintLayout
    private lateinit var winhistory_cl          : ConstraintLayout
    private lateinit var bidhistory_cl          : ConstraintLayout
    private lateinit var gamerate_cl            : ConstraintLayout
    private lateinit var notice_cl              : ConstraintLayout
    private lateinit var howtoplay_cl           : ConstraintLayout
    private lateinit var contacctus_cl          : ConstraintLayout
    private lateinit var enquiry_cl             : ConstraintLayout
    private lateinit var sharefriends_cl        : ConstraintLayout
    private lateinit var rateapp_cl             : ConstraintLayout
    private lateinit var changepass_cl          : ConstraintLayout
    private lateinit var deleteacc_cl           : ConstraintLayout
    private lateinit var logout_cl              : ConstraintLayout


    /**
     * Suppresses lint's check that looked-up ids exist in the inflated layout. The drawer entries
     * below are looked up in the navigation header view, not in activity_main_dashboard.
     */
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the lookups below, because findViewById searches the view hierarchy
        // that this call installs.
        setContentView(R.layout.activity_main_dashboard)
        textView=findViewById(R.id.textView)
        wallet_amount=findViewById(R.id.wallet_amount)
        //Recycler View
        dashboardlist=ArrayList()
        // Both lists are created before any request is enqueued, because the callbacks add to
        // them.
        sliderimglist=ArrayList()
        GameRV=findViewById(R.id.GameRV)
        // Nav Bar
        navigationView=findViewById(R.id.nav_view)
        // Index 0 is the navigation view's first header. Every drawer entry bound later in this
        // method is looked up inside this header view.
        navView=navigationView.getHeaderView(0);
        // Drawer Bar
        drawerLayout=findViewById(R.id.drawer_layout)
        open_header=findViewById(R.id.open_header)
        ll_starline  =findViewById(R.id.ll_starline)
        ll_galidesawar=findViewById(R.id.ll_galidesawar)
        walletimg=findViewById(R.id.walletimg)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        ll_chat=findViewById(R.id.ll_chat)
        ll_Add_fund=findViewById(R.id.ll_Add_fund)
        image_slider=findViewById(R.id.image_slider)
        notificationimg=findViewById(R.id.notificationimg)
        bannertext=findViewById(R.id.bannertext)
        topwinneractivity=findViewById(R.id.topwinneractivity)
        profile_cl=navView.findViewById(R.id.profile_cl)
        wallet_cl=navView.findViewById(R.id.wallet_cl)
        addpoint_cl=navView.findViewById(R.id.addpoint_cl)
        withdrawpoint_cl=navView.findViewById(R.id.withdrawpoint_cl)
        winhistory_cl=navView.findViewById(R.id.winhistory_cl)
        bidhistory_cl=navView.findViewById(R.id.bidhistory_cl)
        gamerate_cl=navView.findViewById(R.id.gamerate_cl)
        notice_cl=navView.findViewById(R.id.notice_cl)
        howtoplay_cl=navView.findViewById(R.id.howtoplay_cl)
        contacctus_cl=navView.findViewById(R.id.contacctus_cl)
        enquiry_cl=navView.findViewById(R.id.enquiry_cl)
        sharefriends_cl=navView.findViewById(R.id.sharefriends_cl)
        rateapp_cl=navView.findViewById(R.id.rateapp_cl)
        changepass_cl=navView.findViewById(R.id.changepass_cl)
        deleteacc_cl=navView.findViewById(R.id.deleteacc_cl)
        logout_cl=navView.findViewById(R.id.logout_cl)


        // selected so the marquee text scrolls
        textView.setSelected(true);

        // clicks
        open_header.setOnClickListener {
            if (drawerLayout.isOpen) {
                drawerLayout.close()
            } else {
                drawerLayout.open()
            }
        }

        topwinneractivity.setOnClickListener {

            val intent=Intent(this@MainDashboard,TopWinnerActivity::class.java)
            startActivity(intent)
        }

        profile_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,MyProfile::class.java)
            startActivity(intent)
        }

        wallet_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,Wallet::class.java)
            startActivity(intent)
        }

        addpoint_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,Add_Cash::class.java)
            startActivity(intent)
        }

        withdrawpoint_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,Withdraw_Cash::class.java)
            startActivity(intent)
        }

        // Opens the same screen as the drawer's add-points entry; both start Add_Cash.
        ll_Add_fund.setOnClickListener {
            val intent=Intent(this@MainDashboard,Add_Cash::class.java)
            startActivity(intent)
        }


        ll_chat.setOnClickListener {
        val intent = Intent(Intent.ACTION_VIEW)
        // Builds a view intent for a web URL whose phone parameter comes from
        // SharedPrefUtils.getWhatsapp. The system picks whichever app handles that URL.
        intent.data =  Uri.parse("http://api.whatsapp.com/send?phone=${SharedPrefUtils.getWhatsapp(this@MainDashboard)}")
        startActivity(intent)


        }

        winhistory_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,MainWinHistory::class.java)
            startActivity(intent)

        }

        bidhistory_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,MainBidHistory::class.java)
        startActivity(intent)
        }

        gamerate_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,GameRates::class.java)
            startActivity(intent)
        }

        notice_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,Notice::class.java)
            startActivity(intent)
        }

        howtoplay_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,HowToPlay::class.java)
            startActivity(intent)
        }

        contacctus_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,ContactUs::class.java)
            startActivity(intent)
        }

        enquiry_cl.setOnClickListener {

            val intent=Intent(this@MainDashboard,Enquiry::class.java)
            startActivity(intent)
        }

        sharefriends_cl.setOnClickListener {
            // Checking isInitialized on the property reference avoids the
            // UninitializedPropertyAccessException that reading an unassigned lateinit would
            // throw.
            if (!::share_msg.isInitialized) return@setOnClickListener
            // share app code
            val sendIntent: Intent = Intent().apply {
                // With ACTION_SEND and a text/plain type, the user can choose any app that accepts
                // shared text.
                action = Intent.ACTION_SEND

                putExtra(
                    Intent.EXTRA_TEXT,
                    share_msg

                )
                type = "text/plain"
            }
            startActivity(sendIntent)
        }

        rateapp_cl.setOnClickListener {
            // Uses the same guard as the share entry. Once applink is set, it is parsed as a URI
            // and opened with ACTION_VIEW.
            if (!::applink.isInitialized) return@setOnClickListener
            val i = Intent(Intent.ACTION_VIEW)
           i.data = Uri.parse(applink)
            startActivity(i)
        }
        changepass_cl.setOnClickListener {
            val intent=Intent(this@MainDashboard,Chang_Password::class.java)
            startActivity(intent)
        }

        deleteacc_cl.setOnClickListener {
            // Only shows the confirmation dialog. The server request runs when the dialog's yes
            // button is pressed.
            DeleteAccPopup()
        }

        logout_cl.setOnClickListener {
            // Only shows the confirmation dialog; the logout itself happens in its yes handler.
            showLogoutPopup()

        }

        notificationimg.setOnClickListener {
            // Goes to the same screen as the drawer's notice entry.
            val intent=Intent(this@MainDashboard,Notice::class.java)
            startActivity(intent)
        }

        walletimg.setOnClickListener {
            // The wallet icon, the balance text and the drawer's wallet entry all open Wallet.
            val intent=Intent(this@MainDashboard,Wallet::class.java)
            startActivity(intent)
        }
        wallet_amount.setOnClickListener {
            val intent=Intent(this@MainDashboard,Wallet::class.java)
            startActivity(intent)
        }


        ll_starline.setOnClickListener {
            val intent=Intent(this@MainDashboard,Starline::class.java)
            startActivity(intent)
        }

        ll_galidesawar.setOnClickListener {
            val intent=Intent(this@MainDashboard,GaliDesawar::class.java)
            startActivity(intent)
        }

        swipeRefresh.setOnRefreshListener {
            // Pull-to-refresh reloads only the game list. The balance, banners and notice text
            // keep whatever they last showed.
            getDashboardData()
        }

        // These four requests are enqueued without waiting on one another, so their callbacks can
        // arrive in any order. Both getDashboardData and CheckUserAccount may finish this screen,
        // and the share and rate-app entries stay inactive until CheckUserAccount succeeds.
        getDashboardData()
        CheckUserAccount()
        getBannerText()
        getBanner()

    }
    /**
     * Builds the account-deletion confirmation from popup_delete_acc. The yes button hands off to
     * DeleteAccount, which finishes this activity on success.
     */
    private fun DeleteAccPopup() {
        // Create an AlertDialog.Builder
        val dialogBuilder = AlertDialog.Builder(this)

        // Inflate the custom layout
        val inflater = layoutInflater
        // The layout is inflated with a null root, so it is not attached to any parent before
        // setView gives it to the dialog.
        val dialogView = inflater.inflate(R.layout.popup_delete_acc, null)
        dialogBuilder.setView(dialogView)

        // Get references to the views
        val yesButton = dialogView.findViewById<TextView>(R.id.yesButton)
        val noButton = dialogView.findViewById<TextView>(R.id.noButton)

        // Create the AlertDialog
        val alertDialog = dialogBuilder.create()

        // Set click listeners
        yesButton.setOnClickListener {
            DeleteAccount()
        }

        noButton.setOnClickListener {
            alertDialog.dismiss()
        }

        // Show the AlertDialog
        alertDialog.show()
    }
    /**
     * Logs out on the device only; no request is sent. The yes button overwrites the stored app
     * key and user id with empty strings, dismisses the dialog and replaces this screen with
     * LoginActivity.
     */
    private fun showLogoutPopup() {
        // Create an AlertDialog.Builder
        val dialogBuilder = AlertDialog.Builder(this)

        // Inflate the custom layout
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_logout, null)
        dialogBuilder.setView(dialogView)

        // Get references to the views
        val yesButton = dialogView.findViewById<TextView>(R.id.yesButton)
        val noButton = dialogView.findViewById<TextView>(R.id.noButton)

        // Create the AlertDialog
        val alertDialog = dialogBuilder.create()

        // Set click listeners
        yesButton.setOnClickListener {
            SharedPrefUtils.setAppKey(this@MainDashboard, "")
            SharedPrefUtils.setUserid(this@MainDashboard, "")
            alertDialog.dismiss()
            val intent = Intent(this@MainDashboard, LoginActivity::class.java)
            startActivity(intent)
            // finish() removes the dashboard from the back stack, so pressing back on the login
            // screen does not return here.
            finish()

        }

        noButton.setOnClickListener {
            alertDialog.dismiss()
        }

        // Show the AlertDialog
        alertDialog.show()
    }
///////////////////////////////////////////////////////////////////////////// Dashboard API integration /////////////////////////////////////////////////////////////////////////////////////////
fun getDashboardData() {
    // Fetches the game list with the stored apikey, appkey, mid and userid, then rebuilds the
    // RecyclerView from the response.
    val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)

    // getBanner, DeleteAccount and CheckUserAccount send the same four fields, while getBannerText
    // sends only apikey and userid.
    val jsonObject: JsonObject = JsonObject()
    jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
    jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
    jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
    jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

    val call: Call<ResponseBody> = retrofitAPI.GameList(jsonObject)

    call.enqueue(object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // Only HTTP 200 is read. Any other code, a null body or a parse error shows the red
            // "fail" snackbar and stops the refresh spinner.
            if (response.code() == 200) {
                if (response.body() != null) {
                    try {
                        // string() consumes the response body, so it is read once into readres and
                        // parsed from that string.
                        val readres = response.body()?.string()
                        var json = JSONObject(readres!!)

                        // Only a status of exactly "success" fills the list. Any other value is
                        // handled in the else branch as an ended session.
                        if (json.getString("status") == "success") {
                            var mainjsonArray:JSONArray = json.getJSONArray("data")
                            // Cleared first so that a refresh replaces the rows instead of
                            // appending a second copy of every game.
                            dashboardlist.clear()

                            for (i in 0 until mainjsonArray.length()) {
                                // This shadows the response object for the rest of the loop body;
                                // each element of data describes one game.
                                val json = mainjsonArray.getJSONObject(i)

                                // Prefixing with "" turns any JSON value into a string: a number
                                // 12 becomes "12" and a JSON null becomes "null". A missing key
                                // makes get throw JSONException, which the catch below turns into
                                // the fail snackbar.
                                var gameid              =""+json.get("gameid")
                                var gamename            =""+json.get("name")
                                var name_hindi          =""+json.get("name_hindi")
                                var open_time           =""+json.get("open_time")
                                var opentime_label      =""+json.get("opentime_label")
                                var close_time          =""+json.get("close_time")
                                var closetime_label     =""+json.get("closetime_label")
                                var game_status         =""+json.get("game_status")
                                var market_status       =""+json.get("market_status")
                                var result              =""+json.get("result")
                                var open_result_status  =""+json.get("open_result_status")
                                var close_result_status =""+json.get("close_result_status")
                                var chart_url           =""+json.get("chart_url")


                                // add To Array List
                                dashboardlist.add(
                                    DashboardModel(gameid,gamename,name_hindi,open_time,opentime_label,
                                        close_time,closetime_label,game_status,market_status,result,
                                        open_result_status,close_result_status,chart_url)
                                    )
                            }
                            //display data on Recycler view
                            GameRV.layoutManager = LinearLayoutManager(this@MainDashboard)
                            // A new adapter, and a new layout manager just above, are created on
                            // every successful load instead of notifying the previous adapter.
                            // This activity is passed both as context and as the senddata
                            // listener.
                            dashboardAdapter = DashboardAdapter(this@MainDashboard,this@MainDashboard, dashboardlist)
                            GameRV.adapter = dashboardAdapter

                            swipeRefresh.isRefreshing = false
                        }
                        else{
                            // Overwrites the stored app key and user id with empty strings, then
                            // lets the login screen replace this one. This is the same sequence as
                            // the logout dialog.
                            SharedPrefUtils.setAppKey(this@MainDashboard, "")
                            SharedPrefUtils.setUserid(this@MainDashboard, "")
                            val intent=Intent(this@MainDashboard, LoginActivity::class.java)
                            startActivity(intent)
                            finish()
                            swipeRefresh.isRefreshing = false
                        }

                    } catch (e: IOException) {
                        // An IOException can come from reading the body with string().
                        showSnackBarRed("fail")
                        swipeRefresh.isRefreshing = false
                    }catch (e: JSONException) {
                        // A JSONException covers malformed text, a missing key, or a value of the
                        // wrong type, such as a data field that is not an array.
                        showSnackBarRed("fail")
                        swipeRefresh.isRefreshing = false
                    }
                }
                else{
                    showSnackBarRed("fail")
                    swipeRefresh.isRefreshing = false
                }
            }
            else{
                showSnackBarRed("fail")
                swipeRefresh.isRefreshing = false
            }
        }
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            showSnackBarRed("fail")
            swipeRefresh.isRefreshing = false
        }
    })
}

////////////////////////////////////////////////////////////////////////////// Banner API   ///////////////////////////////////////////////////////////////////////////////////////////
fun getBanner() {

    // Loads the carousel banners. Each one becomes an ImageSliderModel holding the image and its
    // redirect link, and the slider is then started with a server-given interval.
    val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)

    val jsonObject: JsonObject = JsonObject()
    jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
    jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
    jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
    jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

    val call: Call<ResponseBody> = retrofitAPI.marketBanners(jsonObject)

    call.enqueue(object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.code() == 200) {
                if (response.body() != null) {
                    try {
                        val readres = response.body()?.string()
                        var json = JSONObject(readres!!)

                        if (json.getString("status") == "success") {
                            // data must be an array of objects, each with banner and redirect_link
                            // keys; otherwise a JSONException leads to the fail snackbar.
                            var mainjsonArray : JSONArray = json.getJSONArray("data")

                            for (i in 0 until mainjsonArray.length()) {
                                val json = mainjsonArray.getJSONObject(i)

                                var banner          =""+json.get("banner")
                                var redirect_link   =""+json.get("redirect_link")

                                // add To Array List
                                sliderimglist.add(
                                    ImageSliderModel(banner,redirect_link)
                                )
                            }
                             // Here json is the top-level response again, because the loop's json
                             // is scoped to the loop body, so display_time is read beside data. A
                             // value of "5" parses to 5 and becomes the slider's scroll time in
                             // seconds.
                             var display_time = json.getString("display_time")
                             var time =Integer.parseInt(display_time)

                            // The adapter wraps sliderimglist itself, so it shows every banner
                            // that has been added to that list.
                            imageSliderAdapter = ImageSliderAdapter(sliderimglist)

                            image_slider.autoCycleDirection = SliderView.LAYOUT_DIRECTION_LTR
                            image_slider.setSliderAdapter(imageSliderAdapter)
                            image_slider.autoCycleDirection = SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH
                            // Hides the page indicator dots. startAutoCycle then pages the slider
                            // at the interval set through scrollTimeInSec.
                            image_slider.setIndicatorVisibility(false)
                            image_slider.scrollTimeInSec = time
                            image_slider.isAutoCycle = true
                            image_slider.startAutoCycle()

                        }
                        else {
                            // Unlike a failed game list, a non-success status here only shows the
                            // server's message text and leaves the session alone.
                            val MessageFromAPi = json.getString("message")
                            showSnackBarRed(MessageFromAPi)

                        }
                    } catch (e: IOException) {
                        showSnackBarRed("fail")
                    } catch (e: JSONException) {
                        showSnackBarRed("fail")
                    }
                } else {
                    showSnackBarRed("fail")
                }
            }
            else{
                showSnackBarRed("fail")
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            showSnackBarRed("fail")
        }
    })
}

    ///////////////////////////////////////////////////////////////////////////// Delete Account APi ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    fun DeleteAccount() {

        // Asks the server to delete the account. On success it shows the server's message in
        // green, overwrites the stored user id with an empty string, and replaces this screen with
        // LoginActivity.
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)

        val jsonObject: JsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this@MainDashboard))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

        val call: Call<ResponseBody> = retrofitAPI.deleteUserAccount(jsonObject)

        // on below line we are executing our method.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200) {

                    if (response.body() != null) {
                        try {
                            val readres = response.body()?.string()
                            var json = JSONObject(readres!!)
                            // The green snackbar is shown and then finish() runs in the same
                            // callback, so the message appears just as the screen is left.
                            if (json.getString("status") == "success") {

                                var message = json.getString("message")
                                showSnackBarGreen(message)
                                SharedPrefUtils.setUserid(this@MainDashboard, "")
                                val intent=Intent(this@MainDashboard, LoginActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                            else {
                                // Any non-success status shows this fixed text rather than a
                                // message from the server.
                                showSnackBarRed("User not Register")
                            }

                    } catch (e: JSONException) {
                        showSnackBarRed("Catch")
                    }
                }else{
                        showSnackBarRed("Response Body Error")
                    }
                }else{
                    showSnackBarRed("Response 200 Error")
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }

//////////////////////////////////////////////////////////////////  Check User Account API Integration     //////////////////////////////////////////////////////////////////////////////////
    fun CheckUserAccount() {
        // Loads the user record and the app settings, stores the deposit limits, shows the balance
        // and assigns share_msg and applink. It runs from onCreate and again from each onStart.
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)

        val jsonObject: JsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this@MainDashboard))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

        val call: Call<ResponseBody> = retrofitAPI.checkUserAccount(jsonObject)

        // on below line we are executing our method.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200) {

                    if (response.body() != null) {
                        try {
                            val readres = response.body()?.string()
                            var json = JSONObject(readres!!)
                            if (json.getString("status") == "success") {
                                // data is an object whose "0" key holds the user record and whose
                                // "appsetting" key holds another object with the settings under
                                // "0". An example is
                                // {"0":{"walletbalance":"250","user_demo":"0"},"appsetting":{"0":{"min_deposit":"100",...}}}.
                                val dataobj=json.get("data").toString()
                                var jsonobj=JSONObject(dataobj)
                                val alldatajson=jsonobj.get("0").toString()
                                // This shadows the response object, so walletbalance and user_demo
                                // below are read from the user record, not from the top level.
                                var json=JSONObject(alldatajson)

                                //  App Setting get Max Deposite
                                var appsetting=jsonobj.get("appsetting").toString()
                                var jsonappsetting=JSONObject(appsetting)
                                var appsettingdata=jsonappsetting.get("0").toString()
                                var jsonsetting=JSONObject(appsettingdata)

                                var max_deposit=jsonsetting.getString("max_deposit")
                                // The limit is stored as the string the server sent, with no
                                // numeric check here; min_deposit below is handled the same way.
                                SharedPrefUtils.setMaxDeposite(this@MainDashboard,max_deposit)
                                // min Deposite
                                var min_deposit=jsonsetting.getString("min_deposit")
                                SharedPrefUtils.setMinDeposite(this@MainDashboard,min_deposit)
                               wallet_amount.setText( json.getString("walletbalance"))
                            // These two assignments enable the share and rate-app drawer entries,
                            // whose handlers check isInitialized. If any earlier getString in this
                            // block throws, both values stay unset.
                            share_msg= jsonsetting.getString("share_message")
                            applink= jsonsetting.getString("app_link")
                                var userdemo=json.getString("user_demo")
                                // Only a user_demo of exactly "1" sends the user to DemoDashboard
                                // and finishes this screen. Any other value, such as "0", keeps
                                // them here.
                                if(userdemo=="1"){
                                    val intent=Intent(this@MainDashboard,DemoDashboard::class.java)
                                    startActivity(intent)
                                    finish()
                                }

                            }
                            else {
                                // Any non-success status shows this fixed text; the stored
                                // credentials are left as they are.
                                showSnackBarRed("User not Register")
                            }

                        } catch (e: JSONException) {
                            showSnackBarRed("Catch")
                        }
                    }else{
                        showSnackBarRed("Response Body Error")
                    }
                }else{
                    showSnackBarRed("Response 200 Error")
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }
    ////////////////////////////////////////////////////////////////////////////////////////// Text Marques Api ////////////////////////////////////////////////////////////////////////////////
    fun getBannerText() {

        // Fetches the title for the scrolling notice bar from data["0"].title in the response.
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)

        val jsonObject: JsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))

        val call: Call<ResponseBody> = retrofitAPI.bannertext(jsonObject)

        // on below line we are executing our method.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200) {

                    if (response.body() != null) {
                        try {
                            val readres = response.body()?.string()
                            var json = JSONObject(readres!!)
                            if (json.getString("status") == "success") {
                                val dataobj=json.get("data").toString()
                                var jsonobj=JSONObject(dataobj)
                                val alldatajson=jsonobj.get("0").toString()
                                var json=JSONObject(alldatajson)

                                var title=json.getString("title")
                                // The title replaces whatever text bannertext had. Selecting the
                                // view afterwards lets that text scroll as a marquee.
                                bannertext.setText(title)
                                bannertext.setSelected(true);


                            }
                            else {
                                showSnackBarRed("User not Register")
                            }

                        } catch (e: JSONException) {
                            // The texts "CatchText" and "FailText" tell this request's failures
                            // apart from the "Catch" and "Fail" shown by the account requests.
                            showSnackBarRed("CatchText")
                        }
                    }else{
                        showSnackBarRed("Response Body Error")
                    }
                }else{
                    showSnackBarRed("Response 200 Error")
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                showSnackBarRed("FailText")
            }
        })
    }

    /**
     * The adapter calls this when a game row is chosen. The game id, open time and both result
     * statuses are written to shared preferences before MainBazar starts, and only the name
     * travels as the GameName extra.
     */
    override fun Dashdata(itemviewmodel: DashboardModel, pos: Int) {
        SharedPrefUtils.setOpenTime(this@MainDashboard,itemviewmodel.open_time)
        SharedPrefUtils.setOpen_Result_Status(this,itemviewmodel.open_result_status)
        SharedPrefUtils.setClose_Result_Status(this,itemviewmodel.close_result_status)
        SharedPrefUtils.setGameId(this,itemviewmodel.gameid)
        val intent=Intent(this@MainDashboard,MainBazar::class.java)
        intent.putExtra("GameName",itemviewmodel.gamename)
        startActivity(intent)
    }
    override fun Dashchart(itemviewmodel: DashboardModel, pos: Int) {
         // Opens the game's chart in WebViewActivity, passing the row's chart_url under an extra
         // of the same name.
         val intent=Intent(this@MainDashboard,WebViewActivity::class.java)
        intent.putExtra("chart_url",itemviewmodel.chart_url)
        startActivity(intent)

    }
    /**
     * Runs after onCreate on first launch, and again whenever the activity returns to the
     * foreground, for example after Add_Cash closes. The balance and game list are therefore
     * re-fetched each time, and on first launch both requests are sent twice.
     */
    override fun onStart() {
        // Call the superclass implementation
        super.onStart()
        CheckUserAccount()
        getDashboardData()
    }
}
