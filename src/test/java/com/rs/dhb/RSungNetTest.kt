/*
 * Calls RSungNet.doPostWithHandleError three times and records which callback each answer reaches.
 * The three calls are a known ApiStandIn action, an unknown one, and one made after the server
 * stops. The callback writes one line per outcome into heard, so waiting on its size keeps the
 * calls in order.
 */
package com.rs.dhb

import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rsung.dhbplugin.network.NetworkCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RSungNetTest : StandInTest() {
    private val heard = ArrayList<String>()
    private val callback = object : NetworkCallback {
        override fun networkSuccess(what: Int, paramObject: Any?) {
            // Success lines carry the number of print groups, which is 2 from ApiStandIn.
            heard += "success $what " + (paramObject as JSONObject).getJSONArray("printGroup").length()
        }

        override fun networkFailure(what: Int, paramObject: Any?) {
            heard += "failure $what $paramObject"
        }

        override fun networkError(what: Int, paramObject: Any?, error: Exception?) {
            heard += "error $what"
        }
    }

    @Test
    fun routesSuccessRefusalAndTransportError() {
        RSungNet.doPostWithHandleError(callback, C.BaseUrl, 1, mapOf("c" to "ManagerPrint", "a" to "getPrintGroup"))
        waitFor { heard.size == 1 }
        RSungNet.doPostWithHandleError(callback, C.BaseUrl, 2, mapOf("c" to "Nope", "a" to "x"))
        waitFor { heard.size == 2 }
        // ApiStandIn answers an unknown action with is_success false and this message, which is
        // toasted and passed to networkFailure.
        assertEquals("未知接口：Nope/x", ShadowToast.getTextOfLatestToast())
        // With the server stopped, the third post cannot connect and goes to networkError.
        api.stop()
        RSungNet.doPostWithHandleError(callback, C.BaseUrl, 3, emptyMap())
        waitFor { heard.size == 3 }
        assertEquals(listOf("success 1 2", "failure 2 未知接口：Nope/x", "error 3"), heard)
        // Only the refusal is toasted, not the transport error.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
