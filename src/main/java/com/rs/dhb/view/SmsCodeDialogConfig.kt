/*
 * Holds the settings an SMS code dialog is built from. Its constructor is private, so only Builder
 * creates one. Each Builder setter writes straight into one instance and returns the builder so
 * that calls chain. build returns that same instance, so a second build call, or a setter called
 * after build, changes the object already handed out.
 */
package com.rs.dhb.view

import android.content.DialogInterface
import com.rs.dhb.pay.model.PayMethodsResult

/** What InputSmsCodeDialog shows and whom it answers; made with [Builder]. */
class SmsCodeDialogConfig private constructor() {
    /**
     * These defaults hold whenever the matching Builder setter is not called: six digits, a
     * sixty-second countdown, draggable, and an empty payment method.
     */
    var codeLength = 6
    var styleRes: Int? = null
    var draggable = true
    var onDismissListener: DialogInterface.OnDismissListener? = null
    var phone = ""
    var payMethod = PayMethodsResult.PayMethods()
    var balance: Double? = null
    var countdownSeconds = 60L
    var onResend: (() -> Unit)? = null
    var transId = ""

    /** The Activity or Fragment that sends the confirm and hears its answer. */
    var host: Any? = null

    class Builder {
        /**
         * One config per builder; it is created with the builder, not by build.
         */
        private val config = SmsCodeDialogConfig()

        fun codeLength(value: Int) = apply { config.codeLength = value }
        fun styleRes(value: Int?) = apply { config.styleRes = value }
        fun draggable(value: Boolean) = apply { config.draggable = value }
        fun onDismissListener(value: DialogInterface.OnDismissListener?) = apply { config.onDismissListener = value }
        fun phone(value: String) = apply { config.phone = value }
        fun payMethods(value: PayMethodsResult.PayMethods) = apply { config.payMethod = value }
        fun balance(value: Double?) = apply { config.balance = value }
        fun countdownSeconds(value: Long) = apply { config.countdownSeconds = value }
        fun onResend(value: (() -> Unit)?) = apply { config.onResend = value }
        fun transId(value: String) = apply { config.transId = value }
        fun host(value: Any?) = apply { config.host = value }
        fun build() = config
    }
}
