/*
 * Routes a preset picked in the H5 URL popup: "custom" asks for a URL, "reset" restores the H5
 * URL, and any other value opens as a web URL.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 预设选项选择监听器
 */
class DebugTestViewHelperOptionListener(private val activity: FragmentActivity) : (DHBListSelectSinglePopup<DHBOptionModel>, DHBOptionModel) -> Unit {
    
    override fun invoke(popup: DHBListSelectSinglePopup<DHBOptionModel>, selectedOption: DHBOptionModel) {
        popup.dismiss()
        when (selectedOption.valueUp) {
            "custom" -> DebugTestViewHelper.showCustomUrlInput(activity)
            "reset" -> DebugTestViewHelper.resetH5Url(activity)
            else -> DebugTestViewHelper.openWebUrl(activity, selectedOption.valueUp!!)
        }
    }
}
