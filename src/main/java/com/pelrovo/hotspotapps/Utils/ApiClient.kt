/*
 * Builds one shared Retrofit instance on first use of the object, with Gson conversion and a
 * default OkHttp client, and creates service proxies from it. Every relative path resolves under
 * "$host/appapi/api/".
 */
package com.pelrovo.hotspotapps.Utils

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /** The backend's host: the "api.host" JVM system property, else the app's own server. */
    val host: String = System.getProperty("api.host", "https://backend.example")

    private val retrofit: Retrofit

    private val client: OkHttpClient = OkHttpClient.Builder().build()

    init {
        retrofit = Retrofit.Builder()
                .baseUrl("$host/appapi/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
    }

    fun <T> buildService(service: Class<T>): T {
        return retrofit.create(service)
    }
}
