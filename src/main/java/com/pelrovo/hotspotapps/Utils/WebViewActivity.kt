/*
 * Opens a screen titled "Chart" whose WebView runs JavaScript and has a plain WebViewClient, so
 * followed links stay inside the view instead of opening elsewhere.
 */
package com.pelrovo.hotspotapps.Utils

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pelrovo.hotspotapps.R

/**
 * Shows the page named by the "chart_url" extra.
 */
class WebViewActivity : BaseActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setHeader("Chart")
        webView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // Concatenating with "" turns an absent extra into the text "null" rather than passing
        // null to loadUrl.
        webView.loadUrl("" + intent.getStringExtra("chart_url"))
    }
}
