/*
 * Specializes the single-select popup for option models. It passes the title, the list, a null
 * fourth argument and the option listener to the base class, and labels each row with the option's
 * text field.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 设置自定义H5 URL的弹窗类
 * 继承自DHBListSelectSinglePopup，提供预设选项选择
 */
class DebugTestViewHelperSetCustomH5UrlPopup(
    activity: FragmentActivity,
    list: ArrayList<DHBOptionModel>,
    title: String,
    listener: DebugTestViewHelperOptionListener
) : DHBListSelectSinglePopup<DHBOptionModel>(
    activity,
    title,
    list,
    null,
    listener
) {
    
    override fun getItemText(item: DHBOptionModel): String {
        return item.text
    }
}
