/*
 * Gives each screen that extends it shared helpers: top-aligned red and green snackbars, a header,
 * the user's key fields and network calls. send enqueues a Call from ApiPlaceHolder, checks the
 * HTTP code and the JSON "status", and runs its callback only on success. loadList builds on send
 * to turn a "data" array into RecyclerView rows. Both methods return at once, and failures surface
 * later as red snackbars.
 */
package com.pelrovo.hotspotapps.Utils

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.R

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseActivity : AppCompatActivity(), BaseView {
    override fun showSnackBarRed(msg: String) {
        val snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT)
                .setBackgroundTint(resources.getColor(R.color.red))
        val snackbarView = snackbar.view
        // Snackbar attaches to the content FrameLayout here, so its view has FrameLayout params
        // and the cast holds; TOP moves the bar away from the bottom edge.
        val params = snackbarView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.TOP
        snackbarView.layoutParams = params
        snackbar.show()
    }

    override fun showSnackBarGreen(msg: String) {
        val snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT)
                .setBackgroundTint(resources.getColor(R.color.green))
        val snackbarView = snackbar.view
        val params = snackbarView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.TOP
        snackbarView.layoutParams = params
        snackbar.show()
    }

    /** Shows the header's title and lets its back button close the screen. */
    fun setHeader(title: String) {
        findViewById<TextView>(R.id.title).text = title
        findViewById<View>(R.id.backbtn).setOnClickListener { finish() }
    }

    /** The keys every user call sends. */
    fun userJson(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))
        return jsonObject
    }

    /**
     * Enqueues the call and hands a "success" answer to onSuccess; any other status shows the
     * server's message in red, as do the given screens' error paths.
     */
    fun send(call: Call<ResponseBody>, onSuccess: (JSONObject) -> Unit) {
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Any code other than exactly 200, such as 201 or 204, counts as failure, and so
                // does a missing body.
                if (response.code() != 200 || response.body() == null) {
                    showSnackBarRed("Response 200 Error")
                    return
                }
                try {
                    // string() reads the whole body and closes it, so the body can be parsed only
                    // this once.
                    val json = JSONObject(response.body()!!.string())
                    // A missing "status" or "message" throws JSONException, which is caught below.
                    // So does any JSONException thrown inside onSuccess, such as a missing "data"
                    // in loadList.
                    if (json.getString("status") == "success") onSuccess(json) else showSnackBarRed(json.getString("message"))
                } catch (e: JSONException) {
                    showSnackBarRed("Catch")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Runs on network errors or when the request cannot be built, before any response
                // exists.
                showSnackBarRed("Fail")
            }
        })
    }

    /**
     * Fills R.id.listrv with one row per entry of the answer's "data" array; an empty array shows
     * emptyMessage in red and R.id.emptyimg, as TopWinnerActivity does.
     */
    fun <T> loadList(call: Call<ResponseBody>, emptyMessage: String, row: (JSONObject) -> T,
                     adapter: (List<T>) -> RecyclerView.Adapter<*>, onSuccess: (JSONObject) -> Unit = {}) {
        val listrv = findViewById<RecyclerView>(R.id.listrv)
        listrv.layoutManager = LinearLayoutManager(this)
        send(call) { json ->
            val data = json.getJSONArray("data")
            // Builds rows in array order: for data of length 3, row runs on indexes 0, 1 and 2.
            val list = (0 until data.length()).map { row(data.getJSONObject(it)) }
            if (list.isEmpty()) {
                showSnackBarRed(emptyMessage)
                findViewById<View>(R.id.emptyimg).visibility = View.VISIBLE
            }
            // The adapter is set even for an empty list, which replaces any rows shown before.
            listrv.adapter = adapter(list)
            // Runs last, after the rows are shown, with the whole answer, so callers can read
            // fields other than "data".
            onSuccess(json)
        }
    }
}
