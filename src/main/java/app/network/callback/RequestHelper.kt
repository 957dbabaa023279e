/*
 * A listener with one no-argument method, so a lambda can stand for it.
 */
package app.network.callback

object RequestHelper {
    fun interface OnSuccessListener {
        fun onSuccess()
    }
}
