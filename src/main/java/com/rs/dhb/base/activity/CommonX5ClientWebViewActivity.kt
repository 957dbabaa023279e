package com.rs.dhb.base.activity

import android.content.Context

/** The web page screen of the client side: translucent, with no header, over a transparent page. */
class CommonX5ClientWebViewActivity : CommonX5ManagerWebViewActivity() {
    companion object {
        /**
         * Opens the page with no title and the bar hidden, since showTitle is passed as false.
         */
        fun open(context: Context, url: String) =
            start(context, CommonX5ClientWebViewActivity::class.java, url, null, false)
    }
}
