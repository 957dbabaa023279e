package com.rs.dhb.view

import android.content.DialogInterface
import com.rs.dhb.pay.model.PayMethodsResult

/** What InputSmsCodeDialog shows and whom it answers; made with [Builder]. */
class SmsCodeDialogConfig private constructor(builder: Builder) {
    val codeLength = builder.codeLength
    val styleRes = builder.styleRes
    val draggable = builder.draggable
    val onDismissListener = builder.onDismissListener
    val phone = builder.phone
    val payMethod = builder.payMethod
    val balance = builder.balance
    val countdownSeconds = builder.countdownSeconds
    val onResend = builder.onResend
    var transId = builder.transId

    /** [host] is the Activity or Fragment that sends the confirm and hears its answer. */
    val host = builder.host

    class Builder {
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
        var host: Any? = null

        fun codeLength(value: Int) = apply { codeLength = value }
        fun styleRes(value: Int?) = apply { styleRes = value }
        fun draggable(value: Boolean) = apply { draggable = value }
        fun onDismissListener(value: DialogInterface.OnDismissListener?) = apply { onDismissListener = value }
        fun phone(value: String) = apply { phone = value }
        fun payMethods(value: PayMethodsResult.PayMethods) = apply { payMethod = value }
        fun balance(value: Double?) = apply { balance = value }
        fun countdownSeconds(value: Long) = apply { countdownSeconds = value }
        fun onResend(value: (() -> Unit)?) = apply { onResend = value }
        fun transId(value: String) = apply { transId = value }
        fun host(value: Any?) = apply { host = value }
        fun build() = SmsCodeDialogConfig(this)
    }
}
