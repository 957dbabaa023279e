package com.rs.dhb.tools.net

import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.toast.Toaster
import com.rsung.dhbplugin.view.LoadingProgress
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object RSungNet {
    /**
     * Posts the form [map] to [url] off the main thread and answers on it. A refusal's msg is
     * shown; the host (an Activity, a Fragment or a callback) hears the outcome when it is a
     * NetworkCallback.
     */
    fun doPostWithHandleError(host: Any?, url: String, what: Int, map: Map<String, String>) {
        // Any other host still gets the post, the toast on refusal and the dialog closed, but
        // hears nothing.
        val callback = host as? NetworkCallback
        Observable.fromCallable { post(url, map) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                LoadingProgress.dismiss()
                // A missing is_success counts as a refusal.
                if (json.optBoolean("is_success")) {
                    callback?.networkSuccess(what, json.optJSONObject("data"))
                } else {
                    val msg = json.optString("msg")
                    Toaster.show(msg)
                    callback?.networkFailure(what, msg)
                }
            }, { e ->
                LoadingProgress.dismiss()
                // A Throwable that is not an Exception reaches the callback as null.
                callback?.networkError(what, null, e as? Exception)
            })
    }

    private fun post(url: String, map: Map<String, String>): JSONObject {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { out ->
            out.write(map.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
        }
        // For an error status, inputStream throws, and the error path runs.
        return JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
    }
}
