package com.gallabex.muban.page1

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Loads a followed link in the WebView it is bound to, not in the system browser. */
class BoundWebViewClient(private val webView: WebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        webView.loadUrl(request?.url.toString())
        return true
    }
}

/** Leaves every load to the WebView itself, so links open inside it. */
class PlainWebViewClient : WebViewClient()
