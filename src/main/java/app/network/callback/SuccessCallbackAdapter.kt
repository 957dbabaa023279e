/*
 * Turns a network success into a call to an optional no-argument success listener, so callers only
 * hear that a request succeeded.
 */
package app.network.callback

import com.rsung.dhbplugin.network.NetworkCallback
import org.json.JSONObject

class SuccessCallbackAdapter(private val callback: RequestHelper.OnSuccessListener?) : NetworkCallback {
    override fun networkSuccess(what: Int, paramObject: Any?) {
        // With a null listener, success does nothing. The request code and payload are dropped, so
        // the listener cannot tell which request finished.
        callback?.onSuccess()
    }

    // The remaining callbacks fall back to the interface's default handling
    override fun networkFailure(what: Int, paramObject: Any?) {
        super.networkFailure(what, paramObject)
    }

    override fun permissionDenied(json: JSONObject?, what: Int, msg: String?, msg_code: String?) {
        super.permissionDenied(json, what, msg, msg_code)
    }

    override fun networkError(what: Int, paramObject: Any?, error: Exception?) {
        super.networkError(what, paramObject, error)
    }

}
