/*
 * Gives the current epoch milliseconds and formats a time as yyyy-MM-dd HH:mm:ss in the default
 * time zone.
 */
package com.rsung.dhbplugin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    fun now() = System.currentTimeMillis()

    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(time))
}
