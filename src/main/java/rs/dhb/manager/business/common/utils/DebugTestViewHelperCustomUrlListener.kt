package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 自定义URL确认监听器
 */
class DebugTestViewHelperCustomUrlListener(private val activity: FragmentActivity) : (DHBSingleLimitInputPopup, String) -> Unit {
    
    override fun invoke(popup: DHBSingleLimitInputPopup, url: String) {
        popup.dismiss()
        if (url.isNotEmpty()) {
            // 如果用户输入的URL没有协议头，自动添加http://
            val realUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
                url
            } else {
                "http://$url"
            }
            CommonX5ManagerWebViewActivity.open(activity, realUrl, "自定义网页", null, true)
        }
    }
}
