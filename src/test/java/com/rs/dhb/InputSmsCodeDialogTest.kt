/*
 * Shows InputSmsCodeDialog for a 100.00 网商银行余额 payment and drives its on-screen keypad. ApiStandIn
 * refuses every payment confirmation, so a full six-digit code ends in a 未支付 toast. The tests
 * check the header texts, the balance colour against the amount due, the digit slots, that a quick
 * re-entry confirms only once, and that the dialog closes when its activity is recreated.
 */
package com.rs.dhb

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.rs.dhb.pay.model.PayMethodsResult
import com.rs.dhb.view.InputSmsCodeDialog
import com.rsung.dhbplugin.keyboard.DHBDialogKeyBoardView
import com.rs.dhb.view.SmsCodeDialogConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import rs.dhb.manager.business.print.activity.MPrintTemplateListActivity

class InputSmsCodeDialogTest : StandInTest() {
    /**
     * The controller is kept so that the last test can recreate the activity.
     */
    private val controller by lazy { Robolectric.buildActivity(MPrintTemplateListActivity::class.java).setup() }
    private val activity: FragmentActivity by lazy { controller.get() }
    private var dismissed = false

    private fun show(balance: Double): InputSmsCodeDialog {
        val method = PayMethodsResult.PayMethods()
        method.paytype = "网商银行余额"
        method.paytype_value = "MYBANK_BALANCE"
        method.shouldPay = "100.00"
        method.setImgIcon(R.drawable.me_icon01)
        val config = SmsCodeDialogConfig.Builder().payMethods(method).phone("13812345678").balance(balance)
            .transId("T1").host(activity).onDismissListener { dismissed = true }.build()
        // Returns only once the fragment has a view, since the helpers below read it.
        return InputSmsCodeDialog.show(activity.supportFragmentManager, config).also { waitFor { it.view != null } }
    }

    private fun InputSmsCodeDialog.text(id: Int) = requireView().findViewById<TextView>(id)

    /** Presses the pad's keys, '<' standing for delete. */
    private fun InputSmsCodeDialog.press(keys: String) = keys.forEach { key ->
        val pad = requireView().findViewById<android.view.ViewGroup>(com.rs.hbgzt.top.R.id.keyBoardView)
        // The delete key is found by the DHBDialogKeyBoardView.DELETE label.
        val label = if (key == '<') DHBDialogKeyBoardView.DELETE else key.toString()
        (0 until pad.childCount).map { pad.getChildAt(it) as Button }.first { it.text == label }.performClick()
    }

    @Test
    fun showsThePaymentAndSendsAFullCode() {
        val dialog = show(50.0)
        assertEquals("网商银行余额支付验证码已发送至138****5678", dialog.text(R.id.tvSmsCode).text.toString())
        assertEquals("100.00", dialog.text(R.id.tvPay).text)
        // 50.0 is Double.toString of the balance.
        assertEquals("可用余额：¥50.0", dialog.text(R.id.tvBalance).text)
        // Orange because 50.0 is below the 100.00 due; with 200.0 the text is grey.
        assertEquals(0xFFFF6645.toInt(), dialog.text(R.id.tvBalance).currentTextColor)
        dialog.press("12.3")
        // The '.' key adds no digit, and the empty slots hold -1.
        assertEquals(listOf(1, 2, 3, -1, -1, -1), dialog.itemList)
        assertEquals("123", dialog.etInputPlaceHolder!!.text.toString())
        dialog.press("456")
        waitForToast("未支付")
        dialog.requireView().findViewById<android.view.View>(R.id.ivClose).performClick()
        waitFor { dismissed }
    }

    @Test
    fun enoughBalanceIsGreyAndQuickReentrySendsOneConfirm() {
        val dialog = show(200.0)
        assertEquals(0xFF999999.toInt(), dialog.text(R.id.tvBalance).currentTextColor)
        // Six digits, one delete, then a sixth digit again. Only one toast follows, so the second
        // full code sends no second confirm.
        dialog.press("123456<6")
        waitForToast("未支付")
        settle()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun aRecreatedDialogClosesItself() {
        show(50.0)
        val recreated = controller.recreate().get()
        // The recreated activity's fragment manager must end up with no InputSmsCodeDialog.
        waitFor { recreated.supportFragmentManager.fragments.none { it is InputSmsCodeDialog } }
    }
}
