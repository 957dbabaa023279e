/*
 * Shows list as a single-choice AlertDialog, labelling each item through getItemText and
 * pre-checking the index of selected. A tap passes the popup and the tapped item to listener, and
 * the dialog stays open until dismiss is called.
 */
package rs.dhb.manager.view.popup

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** A dialog listing [list] with [selected] checked; tapping an item hands it to [listener]. */
open class DHBListSelectSinglePopup<T>(
    private val activity: Activity,
    private val title: String,
    private val list: List<T>,
    private val selected: T?,
    private val listener: (DHBListSelectSinglePopup<T>, T) -> Unit
) {
    private var dialog: AlertDialog? = null

    /**
     * Open so that subclasses can label items differently from toString.
     */
    open fun getItemText(item: T): String = item.toString()

    fun show() {
        // indexOf gives -1 when selected is null or not in list, and then no item starts checked.
        dialog = AlertDialog.Builder(activity).setTitle(title)
            .setSingleChoiceItems(list.map { getItemText(it) }.toTypedArray(), list.indexOf(selected)) { _, which ->
                listener(this, list[which])
            }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
