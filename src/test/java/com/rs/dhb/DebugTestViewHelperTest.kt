/*
 * Drives DebugTestViewHelper's debug menu on a Robolectric activity by picking items by their
 * labels. It then checks each item's effect: toasts, started activities and their url extras,
 * dialogs, fragments, and the bytes a Bluetooth printer receives. The helpers open the menu, click
 * a list item of the latest dialog, or fill in and confirm an input dialog. After each click they
 * idle the main looper, so the work the click posted has run before the test checks anything.
 */
package com.rs.dhb

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity
import com.rs.dhb.privacy.PrivacyInfoListActivity
import com.rs.dhb.view.InputSmsCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import rs.dhb.manager.business.common.utils.DebugTestViewHelper
import rs.dhb.manager.business.print.activity.MPrintTemplateListActivity
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.UUID

class DebugTestViewHelperTest : StandInTest() {
    /**
     * Built lazily on first use, once per test; it only hosts the menu.
     */
    private val activity by lazy { Robolectric.buildActivity(MPrintTemplateListActivity::class.java).setup().get() }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun pick(label: String) {
        val list = dialog().listView
        // first throws when no item has that label, so a renamed menu entry fails the test here.
        list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it).toString() == label }, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun menu(label: String) {
        DebugTestViewHelper.show(activity)
        pick(label)
    }

    private fun type(text: String) {
        (dialog().findViewById<ViewGroup>(R.id.custom)!!.getChildAt(0) as EditText).setText(text)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call takes the next started intent off the queue, so an earlier start has to be read
     * before the one after it.
     */
    private fun startedUrl() = shadowOf(activity).nextStartedActivity.getStringExtra("url")

    @Test
    fun testPrintGoesToThePairedPrinterOrTheConsole() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        menu("蓝牙打印-测试打印一行文本")
        // No device is bonded yet, so printing is refused with this toast.
        waitForToast("未找到已配对的蓝牙打印机")
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        menu("蓝牙打印-测试打印一行文本")
        // The bytes written to the bonded printer are read from this socket shadow's output sink.
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        waitFor { sink.available() > 0 }
        val sent = ByteArray(sink.available()).also { sink.read(it) }
        // Decoded as GBK, the data must be ESC @ (the ESC/POS initialise command), then a
        // timestamp of digits, dashes, colons and spaces, then the test text and a newline.
        assertTrue(String(sent, charset("GBK")).matches(Regex("\u001B@[-\\d: ]+ 测试打印内容\n")))
        menu("DEBUG: SWITCH蓝牙打印(控制台)")
        waitForToast("mockBtOutput: true")
        val console = ByteArrayOutputStream()
        val out = System.out
        // Captures the console while the switch sends print data there; the real stream is put
        // back right after the one print.
        System.setOut(PrintStream(console, true, "UTF-8"))
        menu("蓝牙打印-测试打印一行文本")
        System.setOut(out)
        // Turns the console switch back off.
        menu("DEBUG: SWITCH蓝牙打印(控制台)")
        assertTrue(console.toString("UTF-8").contains("测试打印内容"))
    }

    @Test
    fun payAndSmsItems() {
        menu("通联支付-云闪付测试")
        // a_2.e only toasts the subject, the amount in fen and the pay type, so this shows the
        // order sent: 商品信息, 1 fen, unionpay.
        waitForToast("未支付：商品信息 1分（unionpay）")
        menu("SMS Popup")
        waitFor { activity.supportFragmentManager.fragments.any { it is InputSmsCodeDialog } }
    }

    @Test
    fun pagesAndDialogs() {
        menu("测试透明Activity演示")
        pick("透明WebView - 加载本地HTML")
        val page = shadowOf(activity).nextStartedActivity
        assertEquals("file:///android_asset/test_transparent_modal.html", page.getStringExtra("url"))
        assertEquals(null, Robolectric.buildActivity(CommonX5ClientWebViewActivity::class.java, page).setup().get().supportActionBar)
        menu("测试AppLink拉起")
        // Only the intent's scheme is checked.
        assertEquals("alipays", shadowOf(activity).nextStartedActivity.data!!.scheme)
        menu("测试网页")
        assertEquals("http://localhost:5173/warehouse/supplier", startedUrl())
        menu("测试透明背景底部弹窗WebView")
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)
        menu("测试通用弹窗")
        assertEquals("确定", dialog().getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    @Test
    fun settingsAreStoredAndReadBack() {
        menu("DEBUG: 切换WebView类型")
        // Each pick flips the type: first SYSTEM, then X5.
        waitForToast("WebView类型: SYSTEM")
        menu("DEBUG: 切换WebView类型")
        waitForToast("WebView类型: X5")
        menu("DEBUG: 切换小程序环境")
        waitForToast("小程序环境: 开发版")
        menu("DEBUG: 设置云资金余额支付testUID")
        // The surrounding spaces are dropped before storing, so the toast reads u1.
        type(" u1 ")
        waitForToast("testUID: u1")
    }

    @Test
    fun h5PresetsAndUrlInput() {
        menu("DEBUG: 设置局域网H5Url")
        pick("自定义")
        type("localhost:8000/a")
        assertEquals("http://localhost:8000/a", startedUrl())
        menu("输入网址打开网页")
        type("abc")
        waitForToast("URL格式不正确")
        menu("输入网址打开网页")
        type("https://example.com")
        assertEquals("https://example.com", startedUrl())
        menu("测试网页")
        // The address typed into 输入网址打开网页 became the base for the test page, in place of the
        // default seen in pagesAndDialogs.
        assertEquals("https://example.com/warehouse/supplier", startedUrl())
        menu("DEBUG: 设置局域网H5Url")
        pick("重置")
        waitForToast("H5Url已重置")
        menu("DEBUG: 设置局域网H5Url")
        pick("本机 http://localhost:5173")
        assertEquals("http://localhost:5173", startedUrl())
        // Only the https address passes; the ftp address and the one with a space both fail.
        assertEquals(listOf(true, false, false), listOf("https://x/y?z=1", "ftp://x", "http:// x").map(DebugTestViewHelper::isValidUrl))
    }

    @Test
    fun privacyRecordsAreListedThenCleared() {
        // Opens the privacy submenu and picks one of its options.
        fun privacy(option: String) = menu("DEBUG: 隐私追踪管理器测试").also { pick(option) }
        fun listed(): String {
            privacy("跳转个人信息收集清单页")
            val page = Robolectric.buildActivity(PrivacyInfoListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            // The page's text is read from the first child of the first view under
            // android.R.id.content.
            return ((page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString()
        }
        listOf("添加位置信息收集记录", "添加应用使用统计记录", "添加设备信息收集记录", "添加手机号收集记录", "添加收藏记录收集记录").forEach(::privacy)
        val text = listed()
        // The last record added, 收藏记录, must come first, and the phone number shows masked as
        // 138****0000.
        assertTrue(text.startsWith("收藏记录\n") && text.contains("手机号（138****0000）") && text.contains("位置信息\n目的：提供基于位置的服务和配送功能"))
        privacy("清除所有日志")
        // After clearing, the page shows only its empty message.
        assertEquals("暂无个人信息收集记录", listed())
    }
}
