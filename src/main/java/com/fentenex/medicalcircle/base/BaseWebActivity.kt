/*
 * Shows a toolbar title and loads the URL passed in the start intent into a WebView. start puts
 * the title and content under WEB_TITLE and WEB_CONTENT. onCreate sets the layout, styles the
 * status bar, sets the toolbar title and then configures the WebView and loads the content extra.
 * Links that are clicked load in the same WebView, and a page with an SSL error is cancelled.
 * onDestroy removes the WebView's child views and destroys it.
 */
package com.fentenex.medicalcircle.base

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.app.commonlibs.R
import com.fentenex.medicalcircle.module.WEB_CONTENT
import com.fentenex.medicalcircle.module.WEB_TITLE
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_base_web.*

class BaseWebActivity : Activity() {
    companion object {
        /**
         * If activity is null, the intent is still built but nothing is started.
         */
        fun start(activity: Activity?, title: String, content: String) {
            val intent = Intent(activity, BaseWebActivity::class.java)
            intent.putExtra(WEB_TITLE, title)
            intent.putExtra(WEB_CONTENT, content)
            activity?.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web)
        init()
    }
    private fun init() {
        initToolbar()
        initView()
    }

    private fun initToolbar(){
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(false)
                .fitsSystemWindows(true)
                .init()
        // The title is read from the WEB_TITLE extra that start puts into the intent.
        findViewById<TextView>(R.id.toolbar_title).text=intent.getStringExtra(WEB_TITLE)
    }
    fun initView() {
        webView.setBackgroundColor(resources.getColor(android.R.color.transparent))
        webView.webChromeClient = WebChromeClient()
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // LOAD_DEFAULT uses cached responses while they are valid and otherwise goes to the
        // network.
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.requestFocusFromTouch()
        if (webView != null) {
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                }

                // Cancelling on any SSL error stops the load instead of going on with the page.
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    handler?.run {
                        cancel()
                    }
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)
                }

                // The URL is loaded in this view and true is returned, so navigation stays inside
                // this activity and is not handed to another app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    view?.run {
                        loadUrl(url)
                    }
                    return true
                }
            }
        }
        webView?.run {
            // The WEB_CONTENT extra is passed straight to loadUrl, so start must be given a URL
            // rather than page markup.
            webView.loadUrl(intent.getStringExtra(WEB_CONTENT))
            webView.reload()
        }

    }

    // Child views the page may have added are removed and the WebView is released once the
    // activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            webView.removeAllViews()
            webView.destroy()
        }
    }
}
