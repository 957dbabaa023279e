package com.rsung.dhbplugin.network

import org.json.JSONObject

/** What a request sent through RSungNet answers; only success has no default. */
interface NetworkCallback {
    fun networkSuccess(what: Int, paramObject: Any?)

    fun networkFailure(what: Int, paramObject: Any?) {}

    /**
     * RSungNet never calls this; it sends only success, failure and error.
     */
    fun permissionDenied(json: JSONObject?, what: Int, msg: String?, msg_code: String?) {}

    fun networkError(what: Int, paramObject: Any?, error: Exception?) {}
}
