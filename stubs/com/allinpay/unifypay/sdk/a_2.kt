// Stand-in for the AllinPay unified-pay SDK's entry point, which no registry here serves. Payment is
// billing, which this project does not rebuild: it takes the order and always answers unpaid.
package com.allinpay.unifypay.sdk

import android.app.Activity
import android.widget.Toast

object a_2 {
    fun e(activity: Activity, params: HashMap<String, String>) {
        Toast.makeText(activity, "未支付：${params["subject"]} ${params["trxamt"]}分（${params["paytype"]}）", Toast.LENGTH_SHORT).show()
    }
}
