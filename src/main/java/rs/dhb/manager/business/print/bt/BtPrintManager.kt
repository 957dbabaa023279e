/*
 * Sends print bytes to a Bluetooth printer through one shared instance. A mock switch prints them
 * to the console as GBK text instead. Otherwise it picks the first bonded device and opens an
 * RFCOMM socket on a new thread, using the standard serial port profile UUID. It then writes and
 * flushes the bytes, and shows any IOException as a toast on the UI thread.
 */
package rs.dhb.manager.business.print.bt

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import com.rsung.dhbplugin.toast.Toaster
import java.io.IOException
import java.util.UUID
import kotlin.concurrent.thread

class BtPrintManager private constructor() {
    private var mockBtOutput = false

    /** Whether print output goes to the console instead of the printer. */
    fun isMockBtOutput() = mockBtOutput

    fun setMockBtOutput(mock: Boolean) {
        mockBtOutput = mock
    }

    /** Sends [data] to the paired printer over an RFCOMM serial socket, off the main thread. */
    fun print(activity: Activity, data: ByteArray) {
        // Returns right after printing, so mock mode never touches Bluetooth.
        if (mockBtOutput) return println("BtPrint: " + String(data, charset("GBK")))
        val adapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        // Only the first paired device is tried, whatever kind it is; with no adapter or no paired
        // device, a toast is shown and nothing is sent.
        val device = adapter?.bondedDevices?.firstOrNull()
            ?: return Toaster.show(if (adapter == null) "设备不支持蓝牙" else "未找到已配对的蓝牙打印机")
        thread {
            try {
                // use closes the socket after the write, and also when connect or write throws.
                device.createRfcommSocketToServiceRecord(SPP_UUID).use {
                    it.connect()
                    it.outputStream.write(data)
                    it.outputStream.flush()
                }
            } catch (e: IOException) {
                // The toast is posted to the UI thread because this runs on the worker thread.
                activity.runOnUiThread { Toaster.show("打印失败：" + e.message) }
            }
        }
    }

    companion object {
        private val SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        private val instance = BtPrintManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
