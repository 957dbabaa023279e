/*
 * Keeps a log of personal-information collection records as one JSON array string in the
 * privacy_track preferences file. Each add reads the whole array, appends one record stamped with
 * the current time and writes the array back. getLogs reverses the order on read, so the newest
 * record comes first. The preset adders fill in fixed category, purpose, scenario and status text,
 * and the phone adder masks the number.
 */
package com.rs.dhb.privacy

import android.content.Context
import com.rs.dhb.base.app.BaseApplication
import com.rsung.dhbplugin.TimeUtil
import org.json.JSONArray
import org.json.JSONObject
import rs.dhb.manager.Utils.PhoneUtils

/** The log of the personal information the app collects, kept in SharedPreferences. */
class PrivacyTrackManager private constructor() {
    /**
     * The preferences are looked up from the application instance on each access, so the
     * application's onCreate must have run before any call.
     */
    private val prefs get() = BaseApplication.getInstance().getSharedPreferences("privacy_track", Context.MODE_PRIVATE)

    /** The records, newest first. */
    fun getLogs(): List<JSONObject> {
        val logs = JSONArray(prefs.getString(KEY_LOGS, "[]"))
        // The list index it maps to length - 1 - it, so the stored records [a, b, c] come back as
        // [c, b, a].
        return List(logs.length()) { logs.getJSONObject(logs.length() - 1 - it) }
    }

    fun addRecord(category: String, categoryKey: String, itemName: String, purpose: String, scenario: String, status: String, itemKey: String) {
        val record = JSONObject().put("category", category).put("categoryKey", categoryKey).put("itemName", itemName)
            .put("purpose", purpose).put("scenario", scenario).put("status", status).put("itemKey", itemKey)
            .put("time", TimeUtil.format(TimeUtil.now()))
        // A record is only ever appended here; only clearAllLogs removes records, and it removes
        // them all.
        prefs.edit().putString(KEY_LOGS, JSONArray(prefs.getString(KEY_LOGS, "[]")).put(record).toString()).apply()
    }

    fun addPhoneRecord(phone: String) = addRecord(
        "用户基本信息", "userBasicInfo", "手机号（${PhoneUtils.maskPhone(phone)}）", "账号登录和身份验证",
        "用户登录或绑定手机号时收集", "已收集", "userBasicInfo_phone"
    )

    fun addFavoriteRecord() = addRecord(
        "用户使用过程信息", "userUsageInfo", "收藏记录", "展示和同步用户收藏的商品",
        "用户收藏商品时收集", "已收集", "userUsageInfo_favorite"
    )

    fun clearAllLogs() = prefs.edit().remove(KEY_LOGS).apply()

    companion object {
        private const val KEY_LOGS = "logs"
        private val instance = PrivacyTrackManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
