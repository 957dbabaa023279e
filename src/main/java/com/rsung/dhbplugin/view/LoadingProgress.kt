/*
 * Keeps at most one progress dialog at a time: show closes any current dialog first, and dismiss
 * forgets it.
 */
package com.rsung.dhbplugin.view

import android.app.Activity
import android.app.ProgressDialog

object LoadingProgress {
    private var dialog: ProgressDialog? = null

    fun show(activity: Activity, text: String) {
        dismiss()
        dialog = ProgressDialog.show(activity, null, text)
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
