/*
 * Builds printer bytes from text and hands them to the shared Bluetooth print manager.
 */
package com.rs.dhb.utils

import android.app.Activity
import rs.dhb.manager.business.print.bt.BtPrintManager
import java.io.ByteArrayOutputStream
import java.io.IOException

object PrintUtils {
    /** ESC/POS bytes that reset the printer, then print [text] in GBK. */
    @Throws(IOException::class)
    fun buildData(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        // ESC @ comes first, so the printer starts from its default state before the text.
        out.write(byteArrayOf(0x1B, 0x40))
        out.write(text.toByteArray(charset("GBK")))
        return out.toByteArray()
    }

    fun print(activity: Activity, data: ByteArray) = BtPrintManager.getInstance().print(activity, data)
}
