/*
 * Shows short toasts through the application context; init must run before show, or the lateinit
 * property throws.
 */
package com.rsung.dhbplugin.toast

import android.content.Context
import android.widget.Toast

object Toaster {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun show(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
