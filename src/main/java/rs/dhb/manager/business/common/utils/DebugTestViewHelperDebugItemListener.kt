/*
 * Maps a label picked from a single-select debug popup to one test action. The popup is always
 * dismissed first. Most labels delegate to a DebugTestViewHelper method with the activity. The
 * rest run inline: a union-pay request, an SMS code dialog, the mock Bluetooth output toggle, an
 * app-link launch and a fixed web page. Labels are matched by exact string equality, so any change
 * to a label text must be made in both places.
 */
package rs.dhb.manager.business.common.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.allinpay.unifypay.sdk.a_2
import com.rs.dhb.R
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity
import com.rs.dhb.pay.model.PayMethodsResult
import com.rs.dhb.view.InputSmsCodeDialog
import com.rs.dhb.view.SmsCodeDialogConfig
import com.rsung.dhbplugin.json.JsonUtil
import com.rsung.dhbplugin.toast.Toaster
import rs.dhb.manager.business.print.bt.BtPrintManager
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 调试功能项选择监听器
 */
class DebugTestViewHelperDebugItemListener(private val activity: FragmentActivity) : (DHBListSelectSinglePopup<String>, String) -> Unit {

    
    override fun invoke(popup: DHBListSelectSinglePopup<String>, label: String) {
        popup.dismiss()
        // A label with no matching branch does nothing beyond the dismiss above.
        when (label) {
            "蓝牙打印-测试打印一行文本" -> DebugTestViewHelper.testBtPrint(activity)
            "通联支付-云闪付测试" -> {
                // Parses a fixed JSON request into a mutable string map, so the next line can add
                // the pay type before it is handed on.
                val map = JsonUtil.toStringMap("{\"appid\":\"YOUR_APP_ID\",\"cusid\":\"YOUR_CUS_ID\",\"expiretime\":\"20250617152508\",\"extendparams\":\"\",\"innerappid\":\"YOUR_INNER_APP_ID\",\"limit_pay\":\"no_credit\",\"notifyurl\":\"http://test.allinpay.com/yuncallback/vspMobileGateway/pay/callBack\",\"orgid\":\"YOUR_ORG_ID\",\"reqsn\":\"1934859839184379904D1\",\"sign\":\"YOUR_SIGN\",\"signtype\":\"SM2\",\"subject\":\"商品信息\",\"trxamt\":\"1\",\"validtime\":\"60\"}")
                map["paytype"] = "unionpay"
                // Passes the activity and a HashMap copy of the request map to a_2.e.
                a_2.e(activity, HashMap(map))
            }
            "SMS Popup" -> {
                // The only pay method detail set here is an icon, and the built config is the
                // single input to the SMS code dialog.
                val builder = SmsCodeDialogConfig.Builder()
                val methods = PayMethodsResult.PayMethods()
                methods.setImgIcon(R.drawable.me_icon01)
                val config = builder.payMethods(methods).build()
                // The dialog is shown through the activity's support fragment manager, so the
                // activity must still be able to host fragments.
                InputSmsCodeDialog.show(activity.supportFragmentManager, config)
            }
            "DEBUG: 隐私追踪管理器测试" -> DebugTestViewHelper.testPrivacyTracker(activity)
            "DEBUG: SWITCH蓝牙打印(控制台)" -> {
                // Reads the current mock flag and writes its inverse, so each tap flips it: false
                // becomes true, and true becomes false.
                BtPrintManager.getInstance().setMockBtOutput(!BtPrintManager.getInstance().isMockBtOutput())
                // Re-reads the flag after the toggle, so the toast shows the new value rather than
                // the old one.
                Toaster.show("mockBtOutput: " + BtPrintManager.getInstance().isMockBtOutput())
            }
            "测试透明Activity演示" -> DebugTestViewHelper.showTransparentActivity(activity)
            "测试AppLink拉起" -> {
                // Without an app that handles the alipays scheme, a toast says so.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/payment/pay/index&query=")
                )
                // Catching only ActivityNotFoundException keeps a missing handler from crashing
                // the screen, while any other exception from startActivity still propagates.
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toaster.show("没有可以打开此链接的应用")
                }
            }
            "测试透明背景底部弹窗WebView" -> DebugTestViewHelper.showTransparentWebDialog(activity)
            "DEBUG: 切换WebView类型" -> DebugTestViewHelper.switchWebViewType(activity)
            "DEBUG: 切换小程序环境" -> DebugTestViewHelper.switchMiniProgramEnv(activity)
            "测试网页" -> CommonX5ManagerWebViewActivity.open(
                activity,
                "http://192.168.0.237:5173/warehouse/supplier",
                "测试网页",
                null,
                true,
                true
            )
            "DEBUG: 设置局域网H5Url" -> DebugTestViewHelper.setLocalH5Url(activity)
            "输入网址打开网页" -> DebugTestViewHelper.openUrlInputPage(activity)
            "测试通用弹窗" -> DebugTestViewHelper.showCommonDialog(activity)
            "DEBUG: 设置云资金余额支付testUID" -> DebugTestViewHelper.setCloudBalanceTest(activity)
        }
    }
}
