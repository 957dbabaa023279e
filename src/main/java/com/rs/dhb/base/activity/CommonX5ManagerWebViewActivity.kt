package com.rs.dhb.base.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import rs.dhb.manager.business.common.utils.DebugTestViewHelper

/** A web page screen; Android's WebView stands in for the X5 engine. */
open class CommonX5ManagerWebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        title = intent.getStringExtra(TITLE)
        // The bar stays unless showTitle is false; a start without that extra keeps it.
        if (!intent.getBooleanExtra(SHOW_TITLE, true)) supportActionBar?.hide()
        // A transparent view lets a page with no background of its own show what lies beneath.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // The url extra is required; a start without it throws here.
        webView.loadUrl(intent.getStringExtra(URL)!!)
    }

    companion object {
        const val URL = "url"
        const val TITLE = "title"
        const val SHOW_TITLE = "showTitle"
        private val ORIGIN = Regex("^https?://[^/]+")

        /**
         * Opens [url] with [params] added to its query and [title] in the bar when [showTitle].
         * With [flag] the page comes from the local H5 server (the stored H5 URL, else this machine)
         * in place of the url's own host.
         */
        fun open(context: Context, url: String, title: String?, params: Map<String, String>?, showTitle: Boolean, flag: Boolean = false) {
            var target = url
            if (flag) {
                val h5Url = DebugTestViewHelper.prefs(context).getString(DebugTestViewHelper.KEY_H5_URL, null)
                target = url.replaceFirst(ORIGIN, ORIGIN.find(h5Url ?: "")?.value ?: DebugTestViewHelper.LOCAL_H5_URL)
            }
            if (params != null) {
                // Parameters are appended, so a key already in the url ends up twice.
                target = Uri.parse(target).buildUpon().apply { params.forEach { (k, v) -> appendQueryParameter(k, v) } }.toString()
            }
            start(context, CommonX5ManagerWebViewActivity::class.java, target, title, showTitle)
        }

        fun start(context: Context, page: Class<*>, url: String, title: String?, showTitle: Boolean) {
            context.startActivity(Intent(context, page).putExtra(URL, url).putExtra(TITLE, title).putExtra(SHOW_TITLE, showTitle))
        }
    }
}
