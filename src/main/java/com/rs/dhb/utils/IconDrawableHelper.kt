package com.rs.dhb.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class IconDrawableHelper private constructor() {
    /** The drawable [id], or null when there is no context or no id. */
    fun getDrawable(context: Context?, id: Int): Drawable? =
        if (context == null || id == 0) null else ContextCompat.getDrawable(context, id)

    companion object {
        private val instance = IconDrawableHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
