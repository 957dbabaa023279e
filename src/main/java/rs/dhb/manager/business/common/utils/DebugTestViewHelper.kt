/*
 * Builds the debug menu, the sub-menus and the popups its items open, and keeps the debug settings
 * in the debug_settings preferences. Menu and popup choices go to listener classes that are built
 * with the activity. The stored H5 URL is read by the web page screen's open call when its flag is
 * set; without a stored URL, that call falls back to LOCAL_H5_URL.
 */
package rs.dhb.manager.business.common.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rs.dhb.R
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import com.rsung.dhbplugin.toast.Toaster
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/** The debug menu and what its items do; its settings are kept in SharedPreferences. */
object DebugTestViewHelper {
    /**
     * PREFS, KEY_H5_URL and LOCAL_H5_URL are public because the web page screen reads them to swap
     * a page's origin.
     */
    const val PREFS = "debug_settings"
    const val KEY_H5_URL = "h5_url"
    const val LOCAL_H5_URL = "http://localhost:5173"
    private const val KEY_WEBVIEW_TYPE = "webview_type"
    private const val KEY_MINI_PROGRAM_ENV = "mini_program_env"
    private const val KEY_CLOUD_BALANCE_UID = "cloud_balance_test_uid"

    /**
     * The titles and the activity-bound listener go to a single-select popup; the listener acts on
     * whichever item is chosen.
     */
    fun show(activity: FragmentActivity) = DHBListSelectSinglePopup(
        activity, "调试菜单", listOf(
            "蓝牙打印-测试打印一行文本", "通联支付-云闪付测试", "SMS Popup", "DEBUG: 隐私追踪管理器测试",
            "DEBUG: SWITCH蓝牙打印(控制台)", "测试透明Activity演示", "测试AppLink拉起", "测试透明背景底部弹窗WebView",
            "DEBUG: 切换WebView类型", "DEBUG: 切换小程序环境", "测试网页", "DEBUG: 设置局域网H5Url", "输入网址打开网页",
            "测试通用弹窗", "DEBUG: 设置云资金余额支付testUID"
        ), null, DebugTestViewHelperDebugItemListener(activity)
    ).show()

    /**
     * Runs the print task at once through its invoke operator.
     */
    fun testBtPrint(activity: FragmentActivity) = DebugTestViewHelperPrintTask(activity).invoke()

    /**
     * These items and their listener work on the privacy tracker's stored log.
     */
    fun testPrivacyTracker(activity: FragmentActivity) = DHBListSelectSinglePopup(
        activity, "隐私追踪管理器", listOf(
            "添加位置信息收集记录", "添加应用使用统计记录", "添加设备信息收集记录", "添加手机号收集记录",
            "添加收藏记录收集记录", "清除所有日志", "跳转个人信息收集清单页"
        ), null, DebugTestViewHelperPrivacyListener(activity)
    ).show()

    fun showTransparentActivity(activity: FragmentActivity) = DHBListSelectSinglePopup(
        activity, "透明Activity演示",
        listOf("透明WebView - 空白页面", "透明WebView - 加载本地HTML", "透明WebView - 加载网页"),
        null, DebugTestViewHelperTransparentWebListener(activity)
    ).show()

    /**
     * Shows a bottom sheet whose only content is a WebView, with transparency set on the view, the
     * page and the sheet container.
     */
    fun showTransparentWebDialog(activity: FragmentActivity) {
        val webView = WebView(activity)
        webView.setBackgroundColor(Color.TRANSPARENT)
        // The page body is transparent and only the dark translucent banner is painted, so the
        // activity shows through around it.
        webView.loadData(
            "<html><body style='background:transparent;'><div style='background:rgba(0,0,0,0.8);color:white;" +
                "padding:20px;text-align:center;'>透明背景底部弹窗</div></body></html>", "text/html; charset=utf-8", null
        )
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(webView)
        dialog.show()
        // Clearing the Material design_bottom_sheet container's background removes the sheet's own
        // colour behind the WebView; if the view is not found, nothing changes.
        dialog.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * With nothing stored, the setting counts as X5, so the first switch moves it to SYSTEM.
     */
    fun switchWebViewType(activity: FragmentActivity) =
        switchSetting(activity, KEY_WEBVIEW_TYPE, listOf("X5", "SYSTEM"), "WebView类型")

    /**
     * With nothing stored, the environment counts as the first value, so the first switch moves it
     * to the second.
     */
    fun switchMiniProgramEnv(activity: FragmentActivity) =
        switchSetting(activity, KEY_MINI_PROGRAM_ENV, listOf("正式版", "开发版", "体验版"), "小程序环境")

    fun setCloudBalanceTest(activity: FragmentActivity) =
        DHBSingleLimitInputPopup(activity, "云资金余额支付testUID", "请输入testUID", 32) { popup, uid ->
            popup.dismiss()
            // commit writes synchronously, so the reread on the next line already shows the new
            // value.
            prefs(activity).edit().putString(KEY_CLOUD_BALANCE_UID, uid).commit()
            Toaster.show("testUID: " + prefs(activity).getString(KEY_CLOUD_BALANCE_UID, ""))
        }.show()

    /**
     * Each option pairs a label with a value: the local URL, "custom" or "reset".
     */
    fun setLocalH5Url(activity: FragmentActivity) = DebugTestViewHelperSetCustomH5UrlPopup(
        activity, arrayListOf(
            DHBOptionModel("本机 $LOCAL_H5_URL", LOCAL_H5_URL), DHBOptionModel("自定义", "custom"), DHBOptionModel("重置", "reset")
        ), "设置局域网H5Url", DebugTestViewHelperOptionListener(activity)
    ).show()

    fun showCustomUrlInput(activity: FragmentActivity) =
        DHBSingleLimitInputPopup(activity, "自定义网址", "请输入网址", 200, DebugTestViewHelperCustomUrlListener(activity)).show()

    fun openUrlInputPage(activity: FragmentActivity) =
        DHBSingleLimitInputPopup(activity, "输入网址", "请输入完整的URL地址", 200, DebugTestViewHelperUrlInputListener(activity)).show()

    /** Only a full http or https URL: the scheme, a host, and no blanks. */
    fun isValidUrl(url: String) = Regex("https?://[^\\s/?#]+\\S*").matches(url)

    /** Stores [url] as the H5 URL and opens it. */
    fun openWebUrl(activity: FragmentActivity, url: String) {
        // Once this is saved, later flagged opens of the web page screen use this URL's origin in
        // place of their own.
        prefs(activity).edit().putString(KEY_H5_URL, url).commit()
        CommonX5ManagerWebViewActivity.open(activity, url, "H5", null, true)
    }

    fun resetH5Url(activity: FragmentActivity) {
        // With the key removed, flagged opens fall back to LOCAL_H5_URL.
        prefs(activity).edit().remove(KEY_H5_URL).commit()
        Toaster.show("H5Url已重置")
    }

    fun showCommonDialog(activity: FragmentActivity) {
        AlertDialog.Builder(activity).setTitle("提示").setMessage("这是一个通用弹窗")
            .setNegativeButton("取消", null).setPositiveButton("确定", null).show()
    }

    /**
     * The same preferences file holds every debug setting and the H5 URL.
     */
    fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Moves the setting [key] to the next of [values] and shows the value now in force. */
    private fun switchSetting(context: Context, key: String, values: List<String>, label: String) {
        val prefs = prefs(context)
        // Takes the stored value's index plus one, wrapped around the list. With [X5, SYSTEM] and
        // SYSTEM stored, (1 + 1) % 2 = 0 gives X5. A stored value not in the list has index -1, so
        // it moves to the first entry.
        prefs.edit().putString(key, values[(values.indexOf(prefs.getString(key, values[0])) + 1) % values.size]).commit()
        // The toast rereads the preference, so it shows what commit actually stored.
        Toaster.show("$label: " + prefs.getString(key, null))
    }
}
