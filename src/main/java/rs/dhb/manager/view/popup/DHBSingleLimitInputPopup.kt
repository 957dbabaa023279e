/*
 * Builds a one-line EditText with hint and a LengthFilter, and wraps it in an AlertDialog with
 * cancel and confirm buttons. On confirm it passes the popup and the trimmed text to listener.
 */
package rs.dhb.manager.view.popup

import android.app.Activity
import android.text.InputFilter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** A dialog asking for one line of at most [limit] characters; confirming hands the trimmed text to [listener]. */
class DHBSingleLimitInputPopup(
    private val activity: Activity,
    private val title: String,
    private val hint: String,
    private val limit: Int,
    private val listener: (DHBSingleLimitInputPopup, String) -> Unit
) {
    private var dialog: AlertDialog? = null

    fun show() {
        val input = EditText(activity)
        input.hint = hint
        // The filter caps what can be typed or pasted, so the trimmed result can be shorter than
        // limit but never longer.
        input.filters = arrayOf(InputFilter.LengthFilter(limit))
        dialog = AlertDialog.Builder(activity).setTitle(title).setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> listener(this, input.text.toString().trim()) }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
