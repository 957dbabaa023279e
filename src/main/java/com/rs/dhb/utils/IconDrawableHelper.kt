package com.rs.dhb.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object IconDrawableHelper {
    /**
     * Returns the object itself, for callers written in the getInstance style.
     */
    fun getInstance() = this

    /** The drawable [id], or null when there is no context or no id. */
    fun getDrawable(context: Context?, id: Int): Drawable? =
        if (context == null || id == 0) null else ContextCompat.getDrawable(context, id)
}
