/*
 * Reads and writes string settings in the private "hotspotapps" SharedPreferences file through two
 * private helpers, so each public accessor just pairs one key with get or set. Writes go through
 * apply, which updates the in-memory values at once and saves to disk in the background, so a
 * later read in the same process sees the new value. getApikey is the exception: it reads a string
 * resource, not preferences.
 */
package com.pelrovo.hotspotapps.Utils

import android.content.Context

import com.pelrovo.hotspotapps.R

/**
 * Every value the screens share is a String in one SharedPreferences file; an unset key reads "".
 */
object SharedPrefUtils {
    /**
     * getString returns the given default for an absent key, and default is a non-null String
     * here, so the !! holds for unset keys as well as set ones.
     */
    private fun get(context: Context, key: String, default: String = "") =
        context.getSharedPreferences("hotspotapps", Context.MODE_PRIVATE).getString(key, default)!!

    private fun set(context: Context, key: String, value: String) =
        context.getSharedPreferences("hotspotapps", Context.MODE_PRIVATE).edit().putString(key, value).apply()

    fun getApikey(context: Context) = context.getString(R.string.apikey)
    /**
     * Until something is stored under "baseurl", the base URL is ApiClient.host; no setter in this
     * object writes that key.
     */
    fun getBaseUrl(context: Context) = get(context, "baseurl", ApiClient.host)
    fun getAppKey(context: Context) = get(context, "appkey")
    fun setAppKey(context: Context, value: String) = set(context, "appkey", value)
    fun getUserid(context: Context) = get(context, "userid")
    fun setUserid(context: Context, value: String) = set(context, "userid", value)
    fun getMid(context: Context) = get(context, "mid")
    fun setMid(context: Context, value: String) = set(context, "mid", value)
    fun getWhatsapp(context: Context) = get(context, "whatsapp")
    fun setWhatsapp(context: Context, value: String) = set(context, "whatsapp", value)
    /**
     * The stored keys are "min_deposit" and "max_deposit", spelled differently from the accessor
     * names, so code reading the file directly must use these keys.
     */
    fun getMinDeposite(context: Context) = get(context, "min_deposit")
    fun setMinDeposite(context: Context, value: String) = set(context, "min_deposit", value)
    fun getMaxDeposite(context: Context) = get(context, "max_deposit")
    fun setMaxDeposite(context: Context, value: String) = set(context, "max_deposit", value)
    fun getOpenTime(context: Context) = get(context, "open_time")
    fun setOpenTime(context: Context, value: String) = set(context, "open_time", value)
    fun getOpen_Result_Status(context: Context) = get(context, "open_result_status")
    fun setOpen_Result_Status(context: Context, value: String) = set(context, "open_result_status", value)
    fun getClose_Result_Status(context: Context) = get(context, "close_result_status")
    fun setClose_Result_Status(context: Context, value: String) = set(context, "close_result_status", value)
    fun getGameId(context: Context) = get(context, "gameid")
    fun setGameId(context: Context, value: String) = set(context, "gameid", value)
}
