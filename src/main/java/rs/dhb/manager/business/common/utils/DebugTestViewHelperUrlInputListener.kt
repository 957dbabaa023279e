/*
 * Checks a typed URL with isValidUrl and opens it through openWebUrl, or shows a format error
 * toast; empty input only closes the popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rsung.dhbplugin.toast.Toaster
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * URL输入确认监听器
 */
class DebugTestViewHelperUrlInputListener(private val activity: FragmentActivity) : (DHBSingleLimitInputPopup, String) -> Unit {
    
    override fun invoke(popup: DHBSingleLimitInputPopup, inputUrl: String) {
        popup.dismiss()
        if (inputUrl.isNotEmpty()) {
            // 校验URL格式
            if (DebugTestViewHelper.isValidUrl(inputUrl)) {
                // Unlike the custom URL listener, no scheme is added here.
                DebugTestViewHelper.openWebUrl(activity, inputUrl)
            } else {
                Toaster.show("URL格式不正确，请输入完整的URL地址")
            }
        }
    }
}
