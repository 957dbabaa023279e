/*
 * Shows a bottom sheet where the user types an SMS code to confirm a payment, and submits it on
 * its own once the code is complete. A hidden EditText receives keys from a custom keyboard. Each
 * text change rebuilds itemList, one slot per digit, which the grid adapter draws. Once the text
 * reaches config.codeLength, a short timer calls payTransConfirm, which posts the code with
 * config.transId through the host Activity or Fragment. Callers obtain the dialog from show(), may
 * call updateSMSCode after config.onResend to swap in a new transaction id, and receive dismissal
 * through config.onDismissListener.
 */
package com.rs.dhb.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.rs.dhb.R
import com.rs.dhb.base.adapter.SmsCodeAdapter
import com.rs.dhb.base.app.BaseApplication.sKey
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rs.dhb.utils.IconDrawableHelper
import com.rsung.dhbplugin.keyboard.DHBDialogKeyBoardView
import com.rsung.dhbplugin.util.ParamUtils
import com.rsung.dhbplugin.view.LoadingProgress
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import rs.dhb.manager.Utils.PhoneUtils
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * The private constructor takes config directly, so instances are made through show(). Config is
 * not saved in arguments, so a copy that the framework recreates closes itself.
 */
class InputSmsCodeDialog private constructor(val config: SmsCodeDialogConfig):
    BottomSheetDialogFragment() {
    /**
     * Fragment recreation needs a public no-argument constructor; this one supplies a
     * default-built config, and onCreate then dismisses that copy.
     */
    constructor() : this(SmsCodeDialogConfig.Builder().build())

    /**
     * Pending auto-confirm timer; it is replaced on each edit and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Ticker for the resend countdown; it is disposed before each restart and in onDestroy.
     */
    private var countdownDisposable: Disposable? = null
    var etInputPlaceHolder: EditText? = null
    var adapter: SmsCodeAdapter? = null
    private var tvCountdown: TextView? = null

    /**
     * One slot per code digit, with -1 marking an empty slot. The adapter holds this same list, so
     * refilling it in place and then notifying shows the new state; for codeLength 6 and typed
     * text "12" it becomes [1, 2, -1, -1, -1, -1].
     */
    val itemList: MutableList<Int> by lazy {
        ArrayList<Int>().apply {
            for (index in 0 until config.codeLength) {
                add(-1)
            }
        }
    }

    companion object {
        @JvmStatic
        fun show(
            fm: FragmentManager,
            config: SmsCodeDialogConfig
        ): InputSmsCodeDialog {
            val dialog = InputSmsCodeDialog(config)
            // The simple class name is used as the fragment tag.
            dialog.show(fm, InputSmsCodeDialog::class.java.simpleName)
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
        // The style must be set before the dialog is created; a null config.styleRes falls back to
        // the default bottom sheet theme.
        setStyle(
            STYLE_NORMAL,
            config.styleRes ?: R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog, and the
        // draggable setting waits for the show listener, when the sheet view exists.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also { dialog ->
            dialog.setOnShowListener { onBottomSheetShow(dialog, it) }
        }
    }

    // DialogFragment keeps the dialog's dismiss listener for itself, so the config's listener is
    // called from here.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onSheetDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_input_sms_code,
            container,
            false
        ).also { view ->
            initView(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        countdownDisposable?.dispose()
    }

    private fun onBottomSheetShow(
        bottomSheetDialog: BottomSheetDialog,
        dialogInterface: DialogInterface
    ) {
        // design_bottom_sheet is the Material container that carries the BottomSheetBehavior; if
        // it is not found, dragging keeps the library default.
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.setDraggable(config.draggable)
        }
    }

    private fun onSheetDismiss(dialogInterface: DialogInterface) {
        // The listener is optional, so a config without one makes dismissal a no-op here.
        config.onDismissListener?.onDismiss(dialogInterface)
    }

    private fun initView(view: View) {
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        val recySmsCode = view.findViewById<RecyclerView>(R.id.recySmsCode)
        etInputPlaceHolder = view.findViewById<EditText>(R.id.etInputPlaceHolder)
        val keyBoardView = view.findViewById<DHBDialogKeyBoardView>(com.rs.hbgzt.top.R.id.keyBoardView)
        val tvPay = view.findViewById<TextView>(R.id.tvPay)
        val ivPayType = view.findViewById<ImageView>(R.id.ivPayType)
        val tvPayType = view.findViewById<TextView>(R.id.tvPayType)
        val tvSmsCode = view.findViewById<TextView>(R.id.tvSmsCode)
        tvCountdown = view.findViewById(R.id.tvCountdown)
        val tvBalance = view.findViewById<TextView>(R.id.tvBalance)
        val maskPhone = PhoneUtils.maskPhone(config.phone)
        // The MYBANK_BALANCE pay type picks the second tips string; both strings take the masked
        // phone as their argument.
        val smsCodeSentTips = if (config.payMethod.paytype_value == "MYBANK_BALANCE") {
            getString(R.string.sms_code_sent_tips2, maskPhone)
        } else {
            getString(R.string.sms_code_sent_tips, maskPhone)
        }
        // 创建一个SpannableString对象
        val spannableString = SpannableString(smsCodeSentTips)
        // 查找手机号字符串在提示文本中的位置
        val startIndex = smsCodeSentTips.indexOf(maskPhone)
        // indexOf returns -1 when the formatted string does not contain the masked phone verbatim,
        // and then the text is shown without the dark bold span.
        if (startIndex != -1) {
            // 设置颜色为灰黑 (#191919)
            val color = Color.parseColor("#191919")
            spannableString.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                startIndex + maskPhone.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + maskPhone.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 设置为TextView的文本
        tvSmsCode.text = spannableString
        setCountdownView()

        //当前项的支付金额
        val shouldPayValues = config.payMethod.shouldPay.toDoubleOrNull()
        tvBalance.visibility = if (showBalanceView()) View.VISIBLE else View.GONE
        //设置当前剩余可用余额
        tvBalance.text = getString(
            R.string.available_balance,
            BigDecimal(config.balance?.toString() ?: "0").toPlainString()
        )
        //当前项的支付余额   余额
        val payBalance = config.balance
        // The balance turns red only when both values are known and the balance is short; for
        // example, a balance of 50 against shouldPay "80.00" is red, and 80 against "80.00" stays
        // gray.
        if (payBalance != null && shouldPayValues != null && payBalance < shouldPayValues) {
            tvBalance.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FF6645))
        } else {
            tvBalance.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_999999))
        }

        //支付金额
        tvPay.text = config.payMethod.shouldPay
        //支付类型
        tvPayType.text = config.payMethod.paytype
        //支付类型图标
        ivPayType.setImageDrawable(
            IconDrawableHelper.getInstance().getDrawable(
                context,
                config.payMethod.imgIcon
            )
        )
        // The keyboard both binds and targets the hidden EditText, so every key goes through that
        // field's filters and the watcher below.
        keyBoardView.bindEditText(etInputPlaceHolder)
        keyBoardView.setInputTarget(etInputPlaceHolder)

        //动态设置过滤器
        val dynamicLengthFilter = InputFilter.LengthFilter(config.codeLength)
        val decimalPointFilter = InputFilter { source,
                                               start,
                                               end,
                                               dest,
                                               dstart,
                                               dend ->
            filterDecimalPoint(source, start, end, dest, dstart, dend)
        }
        // The length filter caps the text at codeLength, and the second filter discards a typed
        // "." by returning an empty replacement.
        etInputPlaceHolder!!.filters =
            arrayOf(dynamicLengthFilter, decimalPointFilter)
        etInputPlaceHolder!!.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The list is refilled in place rather than replaced, because the adapter
                    // keeps a reference to this exact instance.
                    itemList.clear()
                    // 只保留数字
                    s.toString().forEach {
                        if (it.isDigit()) {
                            itemList.add(it.digitToInt())
                        }
                    }
                    // Non-digit characters are dropped and the rest is padded with -1, so the grid
                    // always has codeLength cells.
                    if (itemList.size < config.codeLength) {
                        itemList.addAll(
                            ArrayList<Int>().apply {
                                for (index in 0 until (config.codeLength - itemList.size)) {
                                    add(-1)
                                }
                            }
                        )
                    }
                    // The adapter is created after this watcher is attached, hence the null-safe
                    // call for any text change that comes before it exists.
                    adapter?.notifyDataSetChanged()
                    // Auto-submit fires only when the raw text reaches codeLength; the length
                    // filter stops it from exceeding that. A 300 ms timer defers the confirm, and
                    // any new edit disposes the pending timer, so fast re-entry sends one request
                    // and a shortened code sends none.
                    disposable?.dispose()
                    if (s!!.length == config.codeLength) {
                        disposable = Observable
                            .timer(300, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { payTransConfirm() }
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }
        )

        // The grid is laid out horizontally with scrolling turned off, so all codeLength cells
        // must fit the row width.
        recySmsCode.layoutManager = object : LinearLayoutManager(context) {
            // 验证码格子不可滑动
            override fun canScrollHorizontally(): Boolean = false
        }.apply {
            orientation = RecyclerView.HORIZONTAL
        }
        adapter = SmsCodeAdapter(
            requireContext(),
            itemList
        )
        recySmsCode.adapter = adapter
    }

    /**
     * A previous countdown is disposed first, so calling this again, as updateSMSCode does,
     * restarts the count rather than running two tickers.
     */
    private fun setCountdownView() {
        tvCountdown?.visibility = if (showCountdownView()) View.VISIBLE else View.GONE
        countdownDisposable?.dispose()
        if (showCountdownView()) {
            // With countdownSeconds 60, take(61) emits ticks 0..60, and the map turns them into 60
            // down to 0, one per second starting at once.
            countdownDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(config.countdownSeconds + 1)
                    .map { time -> config.countdownSeconds - time }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { remainingSeconds ->
                        if (remainingSeconds > 0) {
                            tvCountdown?.text = "${remainingSeconds}秒后重新获取验证码"
                            tvCountdown?.setTextColor(ContextCompat.getColor(requireContext(),R.color.text_gray))
                        } else {
                            // Only the final zero tick makes the label clickable, and
                            // resendSmsCode removes that listener again.
                            tvCountdown?.text = "重新获取验证码"
                            tvCountdown?.setTextColor(ContextCompat.getColor(requireContext(),R.color.new_logo_text_color))
                            tvCountdown?.setOnClickListener {
                                resendSmsCode()
                            }
                        }
                    }
        }
    }

    private fun showCountdownView(): Boolean = false

    /**
     * The balance line appears only for the MYBANK_BALANCE pay type and only when a balance was
     * supplied.
     */
    private fun showBalanceView(): Boolean {
        return config.payMethod.paytype_value == "MYBANK_BALANCE"
                && config.balance != null
    }

    /**
     * Removing the click listener blocks repeated resend requests until a new countdown ends; the
     * caller's onResend does the actual request.
     */
    private fun resendSmsCode() {
        context?.let {
            tvCountdown?.setTextColor(ContextCompat.getColor(it, R.color.color_FF6645))
        }
        tvCountdown?.setOnClickListener(null)
        config.onResend?.invoke()
    }

    /**
     * 禁止输入小数点
     */
    private fun filterDecimalPoint(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning null accepts the source unchanged, and returning an empty string drops it;
        // only a source equal to exactly "." is dropped.
        return if (source != null && source == ".") {
            ""
        } else null
    }

    /**
     * payTransConfirm reads config.transId, so a resent code has to be registered here before it
     * is submitted.
     */
    fun updateSMSCode(transId: String) {
        config.transId = transId
        setCountdownView()
    }

    fun payTransConfirm() {
        // The loading indicator is shown before the request is built; closing it is left to the
        // host's response handling.
        LoadingProgress.show(requireActivity(), getString(R.string.jiazaizhong_kh6))
        val params = HashMap<String, String>()
        params["skey"] = sKey
        params["trans_id"] = config.transId
        // The code sent is the raw EditText text, which the length filter limits to codeLength
        // characters.
        params["sms_code"] = etInputPlaceHolder?.text.toString()
        val map = HashMap<String, String>()
        map["c"] = "ZhongjinPayApi"
        map["a"] = "payTransConfirm"
        // The request parameters are serialized into a single val field, next to the c and a
        // fields that name the API class and action.
        map["val"] = ParamUtils.mapToString(params)
        val host = config.host
        // The host decides which doPostWithHandleError overload is called, so the response arrives
        // at that Activity or Fragment.
        if (host is Activity) {
            RSungNet.doPostWithHandleError(
                host,
                C.BaseUrl,
                2082,
                map
            )
        } else if (host is Fragment) {
            RSungNet.doPostWithHandleError(
                host,
                C.BaseUrl,
                2082,
                map
            )
        }
    }
}
