/*
 * Opens the client web view activity with one of three transparent-background pages chosen from a
 * single-select popup, then toasts what was opened. Two options build inline data: URLs from HTML
 * strings, and one loads a packaged asset file.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity
import com.rsung.dhbplugin.toast.Toaster
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 透明背景WebView选项监听器
 */
class DebugTestViewHelperTransparentWebListener(private val activity: FragmentActivity) : (DHBListSelectSinglePopup<String>, String) -> Unit {
    
    override fun invoke(popup: DHBListSelectSinglePopup<String>, option: String) {
        popup.dismiss()
        // An unmatched option only dismisses the popup, with no page and no toast.
        when (option) {
            "透明WebView - 空白页面" -> {
                // 透明WebView选项1: 使用空白HTML，让WebView自身保持透明
                val transparentHtml = "data:text/html,<html><body style='background:transparent;'></body></html>"
                CommonX5ClientWebViewActivity.open(activity, transparentHtml)
                Toaster.show("已打开透明空白页面，隐藏头部，完全透明效果")
            }
            "透明WebView - 加载本地HTML" -> {
                // 透明WebView选项2: 加载本地透明HTML文件
                CommonX5ClientWebViewActivity.open(activity, "file:///android_asset/test_transparent_modal.html")
                Toaster.show("已打开透明背景HTML页面，隐藏头部，可以看到下层应用界面")
            }
            "透明WebView - 加载网页" -> {
                // 透明WebView选项3: 透明背景的HTML，底部带一个提示div
                val contentWithTransparentDiv = "data:text/html,<html><body style='background:transparent;'>" +
                    "<div style='position:fixed;bottom:50px;left:50%;transform:translateX(-50%);" +
                    "background:rgba(0,0,0,0.8);color:white;padding:20px;border-radius:10px;" +
                    "text-align:center;'>透明Activity演示<br/>可以看到下层应用界面</div>" +
                    "</body></html>"
                // The div is centered by moving its left edge to 50% and shifting it back by half
                // its own width. It sits 50px above the bottom on a dark, 80%-opaque panel.
                CommonX5ClientWebViewActivity.open(activity, contentWithTransparentDiv)
                Toaster.show("已打开透明背景网页，隐藏头部，展示透明效果")
            }
        }
    }
}
