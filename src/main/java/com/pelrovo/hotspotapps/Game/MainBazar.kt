/*
 * Screen for placing a single-digit bid, and the base class of StarlineGame. onCreate binds the
 * form and calls the overridable setupGame to set the header and the session choice. On submit it
 * checks that digit and points are filled, then sends the user JSON with the stored game id and a
 * bids array holding that one bid through whatever submitBid builds. The answer's message is
 * shown, and its wallet_balance replaces the balance text.
 */
package com.pelrovo.hotspotapps.Game

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils

import java.time.LocalTime
import java.time.format.DateTimeFormatter

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * A bid on the market that MainDashboard.Dashdata stored: one digit and its points, in the Open
 * session while that is still offered, else in Close.
 */
open class MainBazar : BaseActivity() {
    /**
     * Not private, so StarlineGame can hide the whole group.
     */
    lateinit var session: RadioGroup
    private lateinit var digit: EditText
    private lateinit var points: EditText
    private lateinit var submit: TextView
    private lateinit var walletbalance: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bid)
        session = findViewById(R.id.session)
        digit = findViewById(R.id.digit)
        points = findViewById(R.id.points)
        submit = findViewById(R.id.submit)
        walletbalance = findViewById(R.id.walletbalance)
        // Runs before the click listener is set, so the session choice is settled before any
        // submit.
        setupGame()
        submit.setOnClickListener {
            // Only emptiness is checked here; the range of the digit and the amount of points are
            // left to the server.
            if (digit.text.isEmpty()) {
                digit.requestFocus()
                digit.error = "Enter Digit"
            } else if (points.text.isEmpty()) {
                points.requestFocus()
                points.error = "Enter Points"
            } else {
                // The single bid still goes inside an array, because both marketSubmitBidMultiple
                // and submitStarlineMultipleBid take a bids list.
                val bid = JsonObject()
                bid.addProperty("digit", digit.text.toString())
                bid.addProperty("points", points.text.toString())
                val bids = JsonArray()
                bids.add(bid)
                val jsonObject = userJson()
                // The game id comes from shared preferences, not from this screen's intent.
                jsonObject.addProperty("gameid", SharedPrefUtils.getGameId(this))
                jsonObject.add("bids", bids)
                send(submitBid(jsonObject)) { json ->
                    showSnackBarGreen(json.getString("message"))
                    // Shown as the rupee string resource, one space, then the server's balance
                    // text unchanged.
                    walletbalance.text = getString(R.string.Rs) + " " + json.getString("wallet_balance")
                }
            }
        }
    }

    /** The Open session is offered only before the open time while its result is not declared. */
    open fun setupGame() {
        setHeader("" + intent.getStringExtra("GameName"))
        // The stored open time must be in HH:mm:ss form, such as 15:30:00; any other form makes
        // parse throw.
        val openTime = LocalTime.parse(SharedPrefUtils.getOpenTime(this), DateTimeFormatter.ofPattern("HH:mm:ss"))
        // Example: with an open time of 15:30:00, the device time at 14:00 and a status other than
        // "1", Open stays. At exactly 15:30:00, isAfter is false, so only Close remains.
        if (SharedPrefUtils.getOpen_Result_Status(this) == "1" || !openTime.isAfter(LocalTime.now())) {
            findViewById<View>(R.id.open).visibility = View.GONE
            session.check(R.id.close)
        }
    }

    open fun submitBid(jsonObject: JsonObject): Call<ResponseBody> {
        // The label of the checked button is sent as the session, so the texts in the layout are
        // what the server receives.
        jsonObject.addProperty("session", findViewById<RadioButton>(session.checkedRadioButtonId).text.toString())
        return ApiClient.buildService(ApiPlaceHolder::class.java).marketSubmitBidMultiple(jsonObject)
    }
}
