/*
 * Shows every stored personal-information collection record, newest first, as one scrolling block
 * of text, or a placeholder line when there are none.
 */
package com.rs.dhb.privacy

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

//个人信息收集清单
class PrivacyInfoListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "个人信息收集清单"
        val logs = PrivacyTrackManager.getInstance().getLogs()
        val text = TextView(this)
        text.setPadding(40, 40, 40, 40)
        // Each record becomes five lines (name, purpose, scenario, status, time), with a blank
        // line between records; optString turns a missing field into an empty string.
        text.text = if (logs.isEmpty()) "暂无个人信息收集记录" else logs.joinToString("\n\n") {
            "${it.optString("itemName")}\n目的：${it.optString("purpose")}\n场景：${it.optString("scenario")}" +
                "\n状态：${it.optString("status")}\n时间：${it.optString("time")}"
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
