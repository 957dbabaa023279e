package com.rsung.dhbplugin.keyboard

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout

/** A number pad: its keys edit the target field, so they pass that field's filters and watchers. */
class DHBDialogKeyBoardView(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {
    private var target: EditText? = null

    init {
        columnCount = 3
        // Twelve keys in four rows of three, delete last.
        listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", DELETE).forEach { key ->
            addView(Button(context).apply {
                text = key
                setOnClickListener { press(key) }
            }, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)))
        }
    }

    /** Keeps the system keyboard off [editText]. */
    fun bindEditText(editText: EditText?) {
        // Focus and cursor stay on the field without the system keyboard; this does not make it
        // the target.
        editText?.showSoftInputOnFocus = false
    }

    fun setInputTarget(editText: EditText?) {
        target = editText
    }

    private fun press(key: String) {
        // With no target, key presses do nothing.
        val text = target?.text ?: return
        // Keys go to the end, not the cursor; delete removes the last character and does nothing
        // on empty text.
        if (key != DELETE) text.append(key) else if (text.isNotEmpty()) text.delete(text.length - 1, text.length)
    }

    companion object {
        const val DELETE = "删除"
    }
}
