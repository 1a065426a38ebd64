/*
 * Lets a user add money to an in-app wallet by paying through a UPI app, and shows offline-payment
 * instructions as HTML. onCreate binds views and loads cached deposit limits, and onStart calls
 * CheckUserAccount, which fetches the balance, payee details and limits from the server. The
 * add-cash button checks the amount against those limits and passes it to payUsingUpi, which opens
 * a UPI app chooser. The UPI app's reply arrives in onActivityResult, which reports it to the
 * server through addPoint and shows a success or failure dialog. getOfflinePayment runs once from
 * onCreate and fills the WebView that getHtmlDetails set up.
 */
package com.pelrovo.hotspotapps.Wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.JsonObject
import com.pelrovo.hotspotapps.Dashboard.DemoDashboard
import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils

import java.util.Locale

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each network reply is handled in a Retrofit callback, and those callbacks write straight to the
 * views and payee fields below. As a result, the payee fields stay unset until the first
 * CheckUserAccount reply succeeds.
 */
class Add_Cash : BaseActivity() {
    private lateinit var onethousand: TextView
    private lateinit var fivethousand: TextView
    private lateinit var tenthousand: TextView
    private lateinit var twentythousand: TextView
    private lateinit var thirtythousand: TextView
    private lateinit var fiftythousand: TextView
    private lateinit var addamount: EditText
    private lateinit var addcash: TextView
    private lateinit var walletbalance: TextView
    private lateinit var backbtn: ImageView
    private lateinit var webView: WebView
    private lateinit var offlinepayment: ImageView
    /**
     * Deposit limits held as text. They are filled from SharedPrefUtils in onCreate and replaced
     * by the server values in CheckUserAccount. They must hold whole numbers because the add-cash
     * handler parses them with toInt.
     */
    private lateinit var mindeposite: String
    private lateinit var maxdeposite: String
    /**
     * Payee name, merchant code and UPI address. They are assigned only in CheckUserAccount and
     * read by payUsingUpi.
     */
    private lateinit var holdername: String
    private lateinit var merchantcode: String
    private lateinit var upiid: String
    /**
     * These hold the last parsed amount and limits. They are updated only when the amount field is
     * not empty.
     */
    var amount = 0
    var min = 0
    var max = 0
    /**
     * Server flag. "1" shows the online-payment block; any other value hides it.
     */
    private lateinit var auto_deposite: String
    private lateinit var onlinepaymentCL: ConstraintLayout
    private lateinit var whatsapp: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_cash)
        onethousand = findViewById(R.id.onethousand)
        fivethousand = findViewById(R.id.fivethousand)
        tenthousand = findViewById(R.id.tenthousand)
        twentythousand = findViewById(R.id.twentythousand)
        thirtythousand = findViewById(R.id.thirtythousand)
        fiftythousand = findViewById(R.id.fiftythousand)
        addamount = findViewById(R.id.addamount)
        addcash = findViewById(R.id.addcash)
        walletbalance = findViewById(R.id.walletbalance)
        backbtn = findViewById(R.id.backbtn)
        webView = findViewById(R.id.webview)
        offlinepayment = findViewById(R.id.offlinepayment)
        whatsapp = findViewById(R.id.whatsapp)
        onlinepaymentCL = findViewById(R.id.onlinepaymentCL)
        // Cached limits saved by an earlier CheckUserAccount. That call overwrites them with the
        // server values once its reply arrives.
        mindeposite = SharedPrefUtils.getMinDeposite(this)
        maxdeposite = SharedPrefUtils.getMaxDeposite(this)
        // Opens the WhatsApp send link with the phone number stored in SharedPrefUtils, using
        // whatever app handles that URL.
        whatsapp.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("http://api.whatsapp.com/send?phone=" + SharedPrefUtils.getWhatsapp(this))
            startActivity(intent)
        }
        addcash.setOnClickListener(View.OnClickListener {
            // CheckUserAccount sets merchantcode last of the payee fields; until then nothing is paid.
            if (!::merchantcode.isInitialized) return@OnClickListener
            // Example: with limits 500 and 50000, entering 1000 passes both checks and pays
            // "1000", while entering 100 shows "Minimum deposit is 500 points". toInt throws
            // NumberFormatException for text that is not a whole number in Int range, so the field
            // and limits must hold numeric text.
            if (!addamount.text.toString().equals("")) {
                amount = addamount.text.toString().toInt()
                min = mindeposite.toInt()
                max = maxdeposite.toInt()
            }
            // The empty case is tested before the limits. This means the amount, min and max left
            // over from an earlier tap are never compared when the field is empty.
            if (addamount.text.toString().isEmpty()) {
                addamount.requestFocus()
                addamount.error = "Enter Amount"
            } else if (amount < min) {
                addamount.requestFocus()
                showSnackBarRed("Minimum deposit is " + min + " points")
            } else if (amount > max) {
                addamount.requestFocus()
                showSnackBarRed("Maximum deposit is " + max + " points")
            } else {
                // The text is passed as typed, so the UPI amount parameter carries exactly what
                // the user entered, with no decimal formatting.
                payUsingUpi(addamount.text.toString())
            }
        })
        // Preset buttons only fill the field. The limits are checked when the add-cash button is
        // tapped.
        onethousand.setOnClickListener(View.OnClickListener { addamount.setText("1000") })
        fivethousand.setOnClickListener(View.OnClickListener { addamount.setText("5000") })
        tenthousand.setOnClickListener(View.OnClickListener { addamount.setText("10000") })
        twentythousand.setOnClickListener(View.OnClickListener { addamount.setText("20000") })
        thirtythousand.setOnClickListener(View.OnClickListener { addamount.setText("30000") })
        fiftythousand.setOnClickListener(View.OnClickListener { addamount.setText("50000") })
        backbtn.setOnClickListener(View.OnClickListener { finish() })
        // getHtmlDetails must set up the WebView before getOfflinePayment's reply loads HTML into
        // it. That reply arrives later through an enqueued callback, so this call order is enough.
        getHtmlDetails()
        getOfflinePayment()
    }

    private fun getUpiPaymentUri(
        name: String,
        merchantcode: String,
        orderid: String,
        upiId: String,
        transactionNote: String,
        rupees: String
    ): Uri {
        return Uri.Builder()
            .scheme("upi")
            .authority("pay")
            .appendQueryParameter("pa", upiId)
            .appendQueryParameter("pn", name)
            .appendQueryParameter("tr", orderid)
            .appendQueryParameter("mcc", merchantcode)
            .appendQueryParameter("tn", transactionNote)
            .appendQueryParameter("am", rupees)
            .appendQueryParameter("cu", "INR")
            .build()
    }

    /**
     * Needs the payee fields set by CheckUserAccount. The add-cash guard ensures this, and the
     * retry button in popupfail only appears after a payment has already been launched.
     */
    fun payUsingUpi(rupees: String) {
        val upiPayIntent = Intent(Intent.ACTION_VIEW)
        // Order id and note are passed empty, so the link carries tr= and tn= with no values.
        val uripayuri = getUpiPaymentUri(
            holdername,
            merchantcode,
            "",
            upiid,
            "",
            rupees
        )
        upiPayIntent.setData(uripayuri)
        val chooser = Intent.createChooser(upiPayIntent, "Pay with")
        if (null != upiPayIntent.resolveActivity(getPackageManager())) {
            // The three-argument startActivityForResult with an options Bundle exists from API 16.
            // Older devices get a toast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(
                    chooser,
                    Other_REQUEST_CODE,
                    null
                )
            } else {
                Toast.makeText(
                    this,
                    "Does not support on your phone",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                this,
                "No UPI app found, please install one to continue",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * These fields are filled from the last UPI app reply and reset to null when that reply
     * carries no data.
     */
    private var status: String? = null
    private var approval: String? = null
    private var response: String? = null
    private var txnid: String? = null
    val Other_REQUEST_CODE = 58595

    /**
     * The UPI app returns its result as string extras. Status, ApprovalRefNo and txnId are read
     * here and forwarded to the server by addPoint.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            status = data.getStringExtra("Status")
            approval = data.getStringExtra("ApprovalRefNo")
            txnid = data.getStringExtra("txnId")
            response = data.getStringExtra("response")
            Toast.makeText(this, "" + status, Toast.LENGTH_SHORT).show()
            Toast.makeText(this, "" + txnid, Toast.LENGTH_SHORT).show()
        } else {
            status = null
            approval = null
            txnid = null
            response = null
        }
        // && binds tighter than ||, so a payment counts as successful only for RESULT_OK with
        // Status exactly "SUCCESS" or "Success". A null status (no data) compares false through
        // Kotlin's nullable equals and falls to the else branch, as does a cancelled result.
        if (Activity.RESULT_OK == resultCode && status.equals("SUCCESS") || Activity.RESULT_OK == resultCode && status.equals(
                "Success"
            )
        ) {
            Log.e("result$status", "")
            Log.e("approval$approval", "")
            Log.e("txnid$txnid", "")
            // Both branches report to the server. Status is lowercased, so "SUCCESS" is sent as
            // "success", and addamount's current text is sent as the amount.
            addPoint(txnid, approval, addamount.text.toString(), status?.lowercase(Locale.ROOT))
            popupsuccess()
        } else {
            // Failures are reported too, with trxn_status null when the UPI app returned no data.
            addPoint(txnid, approval, addamount.text.toString(), status?.lowercase(Locale.ROOT))
            popupfail()
        }
    }

    /**
     * Shows the success layout. The done button only closes it; the balance update comes from
     * addPoint's reply.
     */
    private fun popupsuccess() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.payment_success_popup, null)
        dialogBuilder.setView(dialogView)
        val yesButton = dialogView.findViewById<TextView>(R.id.done)
        val alertDialog = dialogBuilder.create()
        yesButton.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    /**
     * retry calls payUsingUpi directly with the amount field's current text. The min and max
     * checks live only in the add-cash handler.
     */
    private fun popupfail() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.payment_fail_popup, null)
        dialogBuilder.setView(dialogView)
        val yesButton = dialogView.findViewById<TextView>(R.id.fail)
        val retry = dialogView.findViewById<TextView>(R.id.retry)
        val alertDialog = dialogBuilder.create()
        retry.setOnClickListener {
            payUsingUpi(addamount.text.toString())
            alertDialog.dismiss()
        }
        yesButton.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    /**
     * Builds a new Retrofit client from the base URL in SharedPrefUtils on every call, instead of
     * going through ApiClient. The added path ends in / because Retrofit requires a base URL to
     * end with a slash.
     */
    fun addPoint(trxnid: String?, refno: String?, rupees: String, trxnstatus: String?) {
        val retrofit = Retrofit.Builder()
            .baseUrl(SharedPrefUtils.getBaseUrl(this) + "/appapi/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val retrofitAPI = retrofit.create(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))
        // order_id is always sent empty, matching the empty tr value in the UPI link.
        jsonObject.addProperty("order_id", "")
        jsonObject.addProperty("trxn_id", trxnid)
        jsonObject.addProperty("ref_no", refno)
        jsonObject.addProperty("amount", rupees)
        jsonObject.addProperty("trxn_status", trxnstatus)
        jsonObject.addProperty("appname", "UPI")
        Log.e("APIKEEY", SharedPrefUtils.getBaseUrl(this) + "/appapi/api/")
        val call = retrofitAPI.addPoint(jsonObject)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // The body is read once with string(). On success the reply must
                            // contain message and wallet_balance; otherwise getString throws and
                            // the Catch snackbar shows.
                            val responseObject = JSONObject(response.body()!!.string())
                            if (responseObject.getString("status") == "success") {
                                showSnackBarGreen(responseObject.getString("message"))
                                // wallet_balance is shown as sent, without the currency prefix
                                // that CheckUserAccount puts before the balance.
                                walletbalance.text = responseObject.getString("wallet_balance")
                            } else {
                                showSnackBarRed(responseObject.getString("message"))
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
     * Runs from onStart, so it repeats every time the activity becomes visible, including after
     * returning from the UPI app.
     */
    fun CheckUserAccount() {
        val retrofitAPI = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("appkey", SharedPrefUtils.getAppKey(this))
        jsonObject.addProperty("mid", SharedPrefUtils.getMid(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))
        Log.e("APIKEEY", SharedPrefUtils.getMid(this))
        Log.e("APIKEEY", SharedPrefUtils.getUserid(this))
        val call = retrofitAPI.checkUserAccount(jsonObject)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // Expected reply: status, plus data holding the profile under key "0"
                            // and appsetting holding the settings under its own key "0". Any
                            // missing key throws JSONException, and fields assigned before the
                            // throw keep their new values.
                            val jsonObject = JSONObject(response.body()!!.string())
                            if (jsonObject.getString("status") == "success") {
                                val data_obj = jsonObject["data"].toString()
                                val jsonObjectdata = JSONObject(data_obj)
                                val profile_content =
                                    jsonObjectdata["0"].toString() // the profile entry in data
                                val profileobjectprofile = JSONObject(profile_content)
                                // auto_deposit is read before anything else is assigned, so a
                                // reply without it leaves the balance and payee fields as they
                                // were.
                                auto_deposite = profileobjectprofile.getString("auto_deposit")
                                if (auto_deposite.equals("1")) {
                                    onlinepaymentCL.visibility = View.VISIBLE
                                } else {
                                    onlinepaymentCL.visibility = View.GONE
                                }
                                val appsetting = jsonObjectdata["appsetting"].toString()
                                val jsonsetting = JSONObject(appsetting)
                                val jsonObject_setting = jsonsetting["0"].toString()
                                val jsonObjectsetting = JSONObject(jsonObject_setting)
                                walletbalance.text =
                                    resources.getString(R.string.Rs) + " " + profileobjectprofile.getString(
                                        "walletbalance"
                                    )
                                // These three assignments make paying possible. merchantcode is
                                // assigned last, which the add-cash guard relies on.
                                holdername = jsonObjectsetting.getString("merchantname")
                                upiid = jsonObjectsetting.getString("upi_id")
                                merchantcode = jsonObjectsetting.getString("merchantcode")
                                // Limits are also saved to SharedPrefUtils, which is where
                                // onCreate reads them on the next visit.
                                maxdeposite = jsonObjectsetting.getString("max_deposit")
                                SharedPrefUtils.setMaxDeposite(this@Add_Cash, maxdeposite)
                                mindeposite = jsonObjectsetting.getString("min_deposit")
                                SharedPrefUtils.setMinDeposite(this@Add_Cash, mindeposite)
                                // A demo user is sent to DemoDashboard and this activity finishes,
                                // after the payee fields and limits have already been stored.
                                if (profileobjectprofile.getString("user_demo") == "1") {
                                    val intent = Intent(this@Add_Cash, DemoDashboard::class.java)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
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
     * Enables JavaScript and DOM storage so the server's offline-payment HTML can run scripts, and
     * fits it to the screen with pinch zoom but no on-screen zoom buttons. A plain WebViewClient
     * keeps clicked links inside this WebView instead of handing them to a browser.
     */
    private fun getHtmlDetails() {
        val webSettings = webView.settings
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.setSupportZoom(true)
        webView.webViewClient = WebViewClient()
    }

    /**
     * Fetches the offline-payment message once per onCreate. Unlike CheckUserAccount, it sends
     * only apikey and userid.
     */
    fun getOfflinePayment() {
        val retrofit = Retrofit.Builder()
            .baseUrl(SharedPrefUtils.getBaseUrl(this) + "/appapi/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val retrofitAPI = retrofit.create(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", SharedPrefUtils.getApikey(this))
        jsonObject.addProperty("userid", SharedPrefUtils.getUserid(this))
        Log.e("APIKEEEY", SharedPrefUtils.getUserid(this))
        val call = retrofitAPI.paymentofflinemsg(jsonObject)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            val jsonObject = JSONObject(response.body()!!.string())
                            if (jsonObject.getString("status") == "success") {
                                // An empty data object means there are no offline instructions.
                                // The offline image, WebView and WhatsApp button then become
                                // INVISIBLE, which hides them but keeps their layout space.
                                if (jsonObject["data"].toString() == "{}") {
                                    offlinepayment.visibility = View.INVISIBLE
                                    webView.visibility = View.INVISIBLE
                                    whatsapp.visibility = View.INVISIBLE
                                } else {
                                    val data_obj = jsonObject["data"].toString()
                                    val jsonObjectdata = JSONObject(data_obj)
                                    // The HTML sits in data["0"].content. trimIndent removes the
                                    // common leading indentation before loading.
                                    val offline_content = jsonObjectdata["0"].toString()
                                    val offlineobject = JSONObject(offline_content)
                                    val htmlContentInStringFormat =
                                        offlineobject.getString("content").trimIndent()
                                    // loadData takes the HTML string directly, with no base URL.
                                    webView.loadData(
                                        htmlContentInStringFormat,
                                        "text/html",
                                        "UTF-8"
                                    )
                                }
                            } else {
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
     * Refreshing here rather than in onCreate keeps the balance and payee details current each
     * time the screen comes back.
     */
    override fun onStart() {
        super.onStart()
        CheckUserAccount()
    }
}
