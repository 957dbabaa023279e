/*
 * Runs the privacy-tracker debug option chosen from a single-select popup. Three options add fixed
 * collection records through addRecord. Two use the tracker's phone and favorite helpers, one
 * clears all logs and one opens the personal information list screen. Every option except the
 * navigation confirms itself with a toast, and an unmatched option only dismisses the popup.
 */
package rs.dhb.manager.business.common.utils

import androidx.fragment.app.FragmentActivity
import com.rs.dhb.privacy.PrivacyInfoListActivity
import com.rs.dhb.privacy.PrivacyTrackManager
import com.rsung.dhbplugin.toast.Toaster
import org.jetbrains.anko.startActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 隐私管理器功能项选择监听器
 */
class DebugTestViewHelperPrivacyListener(private val activity: FragmentActivity) : (DHBListSelectSinglePopup<String>, String) -> Unit {
    
    override fun invoke(popup: DHBListSelectSinglePopup<String>, option: String) {
        popup.dismiss()
        // The tracker singleton is fetched before the branch, even for the navigation option that
        // never uses it.
        val tracker = PrivacyTrackManager.getInstance()

        when (option) {
            "添加位置信息收集记录" -> {
                // The last argument joins the second with an item suffix: userUsageInfo plus
                // location gives userUsageInfo_location. The two records below follow the same
                // pattern.
                tracker.addRecord(
                    "用户使用过程信息",
                    "userUsageInfo",
                    "位置信息",
                    "提供基于位置的服务和配送功能",
                    "用户主动授权获取位置信息时收集",
                    "已收集",
                    "userUsageInfo_location"
                )
                Toaster.show("位置信息收集记录已添加")
            }

            "添加应用使用统计记录" -> {
                tracker.addRecord(
                    "用户使用过程信息",
                    "userUsageInfo",
                    "应用使用统计",
                    "产品功能优化和用户体验改进",
                    "用户使用应用过程中自动收集行为数据",
                    "已收集",
                    "userUsageInfo_usage"
                )
                Toaster.show("应用使用统计记录已添加")
            }

            "添加设备信息收集记录" -> {
                tracker.addRecord(
                    "设备信息",
                    "deviceInfo",
                    "设备型号",
                    "应用功能适配和兼容性保障",
                    "应用启动时自动收集，用于设备适配",
                    "已收集",
                    "deviceInfo_model"
                )
                Toaster.show("设备信息收集记录已添加")
            }

            "添加手机号收集记录" -> {
                tracker.addPhoneRecord("13800000000")
                Toaster.show("手机号收集记录已添加")
            }

            "添加收藏记录收集记录" -> {
                tracker.addFavoriteRecord()
                Toaster.show("收藏记录收集记录已添加")
            }

            "清除所有日志" -> {
                tracker.clearAllLogs()
                Toaster.show("所有日志已清除")
            }

            "跳转个人信息收集清单页" -> {
                // Uses Anko's startActivity extension to launch the list screen with no extras.
                activity.startActivity<PrivacyInfoListActivity>()
            }
        }
    }
}
