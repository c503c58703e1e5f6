/*
 * Implements a balance-withdrawal screen. The user enters an amount on an in-layout number pad and
 * a payment password in a PassGuardEdit field, and the screen posts both to the server. initView
 * reads the balance, minimum, rate and fixed fee from the launching Intent and wires the keypad.
 * It also attaches a TextWatcher that trims the amount into shape and recomputes the fee and net
 * payout on every edit. initData fetches the PassGuard parameters, whose random key postTixian
 * later sends with the encrypted password. Replies are parsed as JSON and routed by their code
 * string to other screens, toasts or a retry; Rx subscriptions and the EventBus registration are
 * released in onDestroy.
 */
package com.garmetra.saybox.kotlin.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import cn.passguard.PassGuardEdit
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WalletActivity.GiftWalletVertifyPhoneActivity
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.PassGuardParams
import com.garmetra.saybox.bean.TiXianCallBack
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshGiftSave
import com.garmetra.saybox.event.RefreshGiftWalletDetail
import com.garmetra.saybox.event.TixianBack
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale
import kotlinx.android.synthetic.main.activity_gift_tixian.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view property used below, such as shande_save_amount or password_edit, comes from the
 * synthetic import of activity_gift_tixian, so that layout must define those ids.
 */
class GiftTixianActivity : BaseActivityWithTitleBar() {
    /**
     * Blocking loader: it ignores outside taps and Back, so every network path that shows it must
     * also dismiss it on success, error or parse failure.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Slide animations loaded by initAnim; enterAnim plays when the custom keypad appears and
     * exitAnim when it hides.
     */
    private var enterAnim: Animation? = null
    private var exitAnim: Animation? = null
    /**
     * Grid and key data are taken from the keypad view; valueList is indexed by grid position, and
     * each entry's "name" value is the text that key appends.
     */
    private var gridView: GridView? = null
    private var valueList: ArrayList<Map<String, String>>? = null
    /**
     * Random key from the PassGuard parameters; it stays empty until getPassGuardParams succeeds
     * and is sent with every withdrawal request.
     */
    private var randKey: String = ""
    /**
     * Mirrors the "openAcount" Intent extra, defaulting to 1, and is reset to 1 when
     * RefreshGiftSave arrives.
     */
    private var openAcount = 1
    /**
     * Holds the subscriptions of the network requests so onDestroy can dispose all of them at
     * once.
     */
    private val disposables = CompositeDisposable()

    /**
     * The base class inflates this layout id, and the synthetic view properties resolve against
     * it.
     */
    override fun setRes() {
        res = R.layout.activity_gift_tixian
    }

    /**
     * Runs on the main thread; any TixianBack posted while this activity is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(tixianBack: TixianBack) {
        finish()
    }

    /**
     * Restores openAcount to its default and shows the password row again, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshGiftSave: RefreshGiftSave) {
        openAcount = 1
        input_pass.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The isRegistered check stops a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Built once here and reused by saveCoin and postTixian through show() and dismiss().
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asLoading("正在加载中")
        tv_bar_title.text = "收入提现"
        // Both figures come from the "amount" extra, read as 0.0 when the caller left it out; the
        // same extra is the upper bound for every amount check below.
        shande_get_totalnum.text =
            "可提现金额" + intent.getDoubleExtra("amount", 0.0) + "余额=" + intent.getDoubleExtra(
                "amount",
                0.0
            ) + "元"
        openAcount = intent.getIntExtra("openAcount", 1)
        input_pass.visibility = View.VISIBLE
        // The fill-all shortcut exists only for a positive balance; tapping it writes
        // amount.toString(), e.g. 250.5 becomes "250.5", which then passes through the TextWatcher
        // like typed input, and the cursor moves to the end.
        if (intent.getDoubleExtra("amount", 0.0) > 0.0) {
            shande_get_all.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    shande_save_amount.setText(intent.getDoubleExtra("amount", 0.0).toString())
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                }
            })
            shande_get_all.visibility = View.VISIBLE
        } else {
            shande_get_all.visibility = View.GONE
        }
        initAnim()
        // Together with the reflective call below, this keeps the system keyboard away, so only
        // the in-layout keypad edits the amount.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        try {
            // setShowSoftInputOnFocus is looked up by reflection and invoked with false on the
            // amount field; if the lookup or the call throws, the exception is only printed and
            // the field keeps its default behavior.
            val clazz: Class<*> = EditText::class.java
            val method = clazz.getMethod(
                "setShowSoftInputOnFocus",
                Boolean::class.javaPrimitiveType
            )
            method.isAccessible = true
            method.invoke(shande_save_amount, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Tapping the keypad's back area hides it with the exit animation, but only when it is
        // showing.
        shande_kaybord.layoutBack.setOnClickListener { if (shande_kaybord.visibility == View.VISIBLE) {
            shande_kaybord.startAnimation(exitAnim)
            shande_kaybord.visibility = View.GONE
        } }
        gridView = shande_kaybord.gridView
        // Key presses on the grid go to onItemClickListener, which rewrites shande_save_amount
        // directly.
        gridView?.onItemClickListener = onItemClickListener
        valueList = shande_kaybord.valueList
        // The keypad follows the amount field's focus: gaining focus slides it in and losing focus
        // slides it out, each step guarded by the current visibility so the animation does not
        // replay.
        shande_save_amount.onFocusChangeListener = object : View.OnFocusChangeListener {
            @SuppressLint("ResourceAsColor")
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    if (shande_kaybord.visibility == View.GONE) {
                        shande_kaybord.startAnimation(enterAnim)
                        shande_kaybord.visibility = View.VISIBLE
                    }
                } else {
                    if (shande_kaybord.visibility == View.VISIBLE) {
                        shande_kaybord.startAnimation(exitAnim)
                        shande_kaybord.visibility = View.GONE
                    }
                }
            }
        }
        // Focusing the password field hides the amount keypad without checking its visibility
        // first.
        password_edit.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    shande_kaybord.startAnimation(exitAnim)
                    shande_kaybord.visibility = View.GONE
                }
            }
        }
        // A click on a password field that already has focus fires no focus change, so this
        // handler covers that case.
        password_edit.setOnClickListener { if (shande_kaybord.visibility == View.VISIBLE) {
            shande_kaybord.startAnimation(exitAnim)
            shande_kaybord.visibility = View.GONE
        } }
        // For the same reason, a click on an amount field that already has focus reopens a keypad
        // that was closed through its back area; the keypad is made focusable before it is shown.
        shande_save_amount.setOnClickListener { if (shande_kaybord.visibility == View.GONE) {
            shande_kaybord.isFocusable = true
            shande_kaybord.isFocusableInTouchMode = true
            shande_kaybord.startAnimation(enterAnim)
            shande_kaybord.visibility = View.VISIBLE
        } }
        // Every change to the amount re-runs this watcher; the setText calls inside it re-enter
        // onTextChanged synchronously with the shortened text, and the outer call then reads the
        // field again, so each trimming branch validates the final value.
        shande_save_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            @SuppressLint("ResourceAsColor")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A lone dot is rewritten to "0."; the nested call handles "0." as ordinary text,
                // after which this call resets the button to its dimmed plain label, and the save
                // button refuses "0." separately.
                if (s.toString() == ".") {
                    shande_save_amount.setText("0.")
                    shande_save_btn.text = "确定"
                    shande_save_btn.alpha = 0.5f
                    shande_input_del.visibility = View.VISIBLE
                } else if (s.toString().lastIndexOf(".") > 4) {
                    // When the last dot sits at index 5 or later, the last character is dropped,
                    // e.g. "12345." becomes "12345", so a decimal point cannot follow five or more
                    // leading characters.
                    shande_save_amount.setText(
                        shande_save_amount.text.toString().substring(
                            0,
                            shande_save_amount.text.toString().length - 1
                        )
                    )
                    shande_save_btn.text = "确定"
                    shande_input_del.visibility = View.VISIBLE
                    if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                            shande_save_amount.text.toString()
                        )
                    ) {
                        return
                    }
                    // Checks run in a fixed order: above the "amount" balance the
                    // insufficient-funds warning wins; only otherwise is the "lowestTrans" minimum
                    // checked.
                    if (shande_save_amount.text.toString().trim().toDouble() > intent.getDoubleExtra(
                            "amount",
                            0.0
                        )
                    ) {
                        shande_get_warningtip.text = "金额不足"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else if (shande_save_amount.text.toString().trim()
                            .toDouble() < intent.getDoubleExtra("lowestTrans", 0.0)
                    ) {
                        // toInt() drops the fraction in the message, e.g. a lowestTrans of 10.5 is
                        // shown as 10.
                        shande_get_warningtip.text = "可提现金额最低为" + intent.getDoubleExtra(
                            "lowestTrans",
                            0.0
                        ).toInt() + "元"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else {
                        shande_save_btn.alpha = 1f
                        shande_get_warningtip.visibility = View.GONE
                        // In range, so the button brightens and the fee is derived. With input
                        // 100, rate 0.006 and tinyFee 1: 100 × 0.006 = 0.6 is formatted to "0.60"
                        // and read back as 0.6, and adding 1 gives tinyPrice 1.6.
                        val tinyPrice =
                            ((String.format(Locale.US,
                                "%.2f",
                                shande_save_amount.text.toString()
                                    .toDouble() * intent.getDoubleExtra(
                                    "rate",
                                    0.0
                                )
                            ).toDouble() + intent.getDoubleExtra(
                                "tinyFee",
                                0.0
                            )))
                        val Price =
                            String.format(Locale.US, "%.2f", (shande_save_amount.text.toString()
                                .toDouble() - tinyPrice)).toDouble()
                        shande_save_btn.text = "确定（实际到账" + Price + "元）"
                        // The fee line shows the raw input, the rate extra and tinyPrice, e.g.
                        // "100x0.006=1.6".
                        shande_tixian_rate.text = "提现手续费:每笔1元+" + shande_save_amount.text.toString() + "x" + intent.getDoubleExtra("rate", 0.0) + "=" + tinyPrice + "元"
                    }
                } else if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
                    // Two dots are present, so the newest character is removed, e.g. "1.2."
                    // becomes "1.2", which keeps a single decimal point.
                    shande_save_amount.setText(
                        shande_save_amount.text.toString().substring(
                            0,
                            shande_save_amount.text.toString().length - 1
                        )
                    )
                    // From here the same validation and fee calculation as the branch above is
                    // applied to the text left after the extra dot is removed.
                    shande_save_btn.text = "确定"
                    shande_input_del.visibility = View.VISIBLE
                    if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                            shande_save_amount.text.toString()
                        )
                    ) {
                        return
                    }
                    if (shande_save_amount.text.toString().trim().toDouble() > intent.getDoubleExtra(
                            "amount",
                            0.0
                        )
                    ) {
                        shande_get_warningtip.text = "金额不足"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else if (shande_save_amount.text.toString().trim()
                            .toDouble() < intent.getDoubleExtra("lowestTrans", 0.0)
                    ) {
                        shande_get_warningtip.text = "可提现金额最低为" + intent.getDoubleExtra(
                            "lowestTrans",
                            0.0
                        ).toInt() + "元"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else {
                        shande_save_btn.alpha = 1f
                        shande_get_warningtip.visibility = View.GONE
                        val tinyPrice =
                            ((String.format(Locale.US,
                                "%.2f",
                                shande_save_amount.text.toString()
                                    .toDouble() * intent.getDoubleExtra(
                                    "rate",
                                    0.0
                                )
                            ).toDouble() + intent.getDoubleExtra(
                                "tinyFee",
                                0.0
                            )))
                        val Price =
                            String.format(Locale.US, "%.2f", (shande_save_amount.text.toString()
                                .toDouble() - tinyPrice)).toDouble()
                        shande_save_btn.text = "确定（实际到账" + Price + "元）"
                        shande_tixian_rate.text = "提现手续费:每笔1元+" + shande_save_amount.text.toString() + "x" + intent.getDoubleExtra("rate", 0.0) + "=" + tinyPrice + "元"
                    }
                } else if (s.toString().contains(".")
                    && s.toString().lastIndexOf(".") + 4 <= s.toString().length
                ) {
                    // Three or more digits follow the dot: for "1.234" the dot index is 1 and 1 +
                    // 4 = 5 <= 5, so the text is cut to "1.23", which caps input at two decimals
                    // before the same checks run.
                    shande_save_amount.setText(
                        shande_save_amount.text.toString().substring(
                            0,
                            shande_save_amount.text.toString().length - 1
                        )
                    )
                    shande_save_btn.text = "确定"
                    shande_input_del.visibility = View.VISIBLE
                    if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                            shande_save_amount.text.toString()
                        )
                    ) {
                        return
                    }
                    if (shande_save_amount.text.toString().trim().toDouble() > intent.getDoubleExtra(
                            "amount",
                            0.0
                        )
                    ) {
                        shande_get_warningtip.text = "金额不足"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else if (shande_save_amount.text.toString().trim()
                            .toDouble() < intent.getDoubleExtra("lowestTrans", 0.0)
                    ) {
                        shande_get_warningtip.text = "可提现金额最低为" + intent.getDoubleExtra(
                            "lowestTrans",
                            0.0
                        )
                            .toInt() + "元"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else {
                        shande_save_btn.alpha = 1f
                        shande_get_warningtip.visibility = View.GONE
                        val tinyPrice =
                            ((String.format(Locale.US,
                                "%.2f",
                                shande_save_amount.text.toString().toDouble() * intent.getDoubleExtra(
                                    "rate",
                                    0.0
                                )
                            ).toDouble() + intent.getDoubleExtra("tinyFee", 0.0)))
                        val Price =
                            String.format(Locale.US, "%.2f", (shande_save_amount.text.toString()
                                .toDouble() - tinyPrice)).toDouble()
                        shande_save_btn.text = "确定（实际到账" + Price + "元）"
                        shande_tixian_rate.text = "提现手续费:每笔1元+" + shande_save_amount.text.toString() + "x" + intent.getDoubleExtra("rate", 0.0) + "=" + tinyPrice + "元"
                    }
                } else if (s.toString().length > 0) {
                    // Other non-empty text is kept as typed; the button is dimmed first and only
                    // the in-range path below brightens it, so an out-of-range amount leaves it at
                    // half opacity.
                    shande_save_btn.text = "确定"
                    shande_save_btn.alpha = 0.5f
                    shande_input_del.visibility = View.VISIBLE
                    if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                            shande_save_amount.text.toString()
                        )
                    ) {
                        return
                    }
                    if (shande_save_amount.text.toString().trim().toDouble() > intent.getDoubleExtra(
                            "amount",
                            0.0
                        )
                    ) {
                        shande_get_warningtip.text = "金额不足"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else if (shande_save_amount.text.toString().trim()
                            .toDouble() < intent.getDoubleExtra("lowestTrans", 0.0)
                    ) {
                        shande_get_warningtip.text = "可提现金额最低为" + intent.getDoubleExtra(
                            "lowestTrans",
                            0.0
                        ).toInt() + "元"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else {
                        shande_save_btn.alpha = 1f
                        shande_get_warningtip.visibility = View.GONE
                        val tinyPrice =
                            ((String.format(Locale.US,
                                "%.2f",
                                shande_save_amount.text.toString()
                                    .toDouble() * intent.getDoubleExtra(
                                    "rate",
                                    0.0
                                )
                            ).toDouble() + intent.getDoubleExtra(
                                "tinyFee",
                                0.0
                            )))
                        val Price =
                            String.format(Locale.US, "%.2f", (shande_save_amount.text.toString()
                                .toDouble() - tinyPrice)).toDouble()
                        shande_save_btn.text = "确定（实际到账" + Price + "元）"
                        shande_tixian_rate.text = "提现手续费:每笔1元+" + shande_save_amount.text.toString() + "x" + intent.getDoubleExtra("rate", 0.0) + "=" + tinyPrice + "元"
                    }
                } else {
                    // Empty text dims the button and hides the clear icon, since there is nothing
                    // to clear.
                    shande_save_btn.text = "确定"
                    shande_save_btn.alpha = 0.5f
                    shande_input_del.visibility = View.GONE
                }
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Runs after onTextChanged and removes one leading zero: "00" collapses to "0",
                // and "01" to "09" lose it through replace, e.g. "07" becomes "7"; replace removes
                // every zero, which in these two-character strings is only the leading one.
                if (shande_save_amount.text.toString() == "00") {
                    shande_save_amount.setText("0")
                } else if (shande_save_amount.text.toString() == "01"
                    || shande_save_amount.text.toString() == "02"
                    || shande_save_amount.text.toString() == "03"
                    || shande_save_amount.text.toString() == "04"
                    || shande_save_amount.text.toString() == "05"
                    || shande_save_amount.text.toString() == "06"
                    || shande_save_amount.text.toString() == "07"
                    || shande_save_amount.text.toString() == "08"
                    || shande_save_amount.text.toString() == "09"
                ) {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0", ""))
                }
            }
        })
        // The clear button empties the amount, returns focus to it and reopens the keypad if it
        // was closed, then hides itself.
        shande_input_del.setOnClickListener {
            shande_save_amount.setText("")
            shande_save_amount.requestFocus()
            if (shande_kaybord.visibility == View.GONE) {
                shande_kaybord.startAnimation(enterAnim)
                shande_kaybord.visibility = View.VISIBLE
            }
            shande_input_del.visibility = View.GONE
        }
        // Blank input is ignored and "0." gets the minimum-amount toast. Text accepted by
        // CommonUtils gets the same toast below lowestTrans and the inline warning above the
        // balance; only an amount within both bounds reaches postTixian, which still requires a
        // password.
        shande_save_btn.setOnClickListener { if (shande_save_amount.text.toString().trim().isNotEmpty()) {
            if (shande_save_amount.text.toString().trim() == "0.") {
                showToastMsg("可提现金额最低为" + intent.getDoubleExtra("lowestTrans", 0.0)
                    .toInt() + "元")

            } else if (CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString())
                || CommonUtils.isNumeric(
                    shande_save_amount.text.toString()
                )
            ) {
                if (shande_save_amount.text.toString().trim()
                        .toDouble() < intent.getDoubleExtra("lowestTrans", 0.0)
                ) {
                    showToastMsg("可提现金额最低为" + intent.getDoubleExtra("lowestTrans", 0.0)
                        .toInt() + "元")
                } else {
                    if (shande_save_amount.text.toString()
                            .toDouble() > intent.getDoubleExtra("amount", 0.0)
                    ) {
                        shande_get_warningtip.text = "金额不足"
                        shande_get_warningtip.visibility = View.VISIBLE
                    } else {
                        postTixian()
                    }
                }
            }
        } }
        // Focus is requested after 500 ms, which fires the focus listener and slides the keypad in
        // without a tap.
        shande_save_amount.postDelayed({ shande_save_amount.requestFocus() }, 500)
    }

    /**
     * Grid positions edit the amount: 0–8 and 10 append their entry's "name" value, 9 appends only
     * while no dot is present, and 11 deletes one character; each edit moves the cursor to the end
     * and passes through the TextWatcher.
     */
    private val onItemClickListener: AdapterView.OnItemClickListener =
        object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position < 11 && position != 9) { //点击0-9按钮
                    // The current text is first trimmed of every character up to and including ' '
                    // (spaces and control characters) before the key's value is appended.
                    shande_save_amount.setText(
                        shande_save_amount.text.toString()
                            .trim { it <= ' ' } + valueList!![position]["name"]
                    )
                    shande_save_amount.setSelection(shande_save_amount.text.length)
                }
                if (position == 9) {
                    if (!shande_save_amount.text.toString().trim { it <= ' ' }
                            .contains(".")
                    ) { //已有小数点时不能再输入
                        shande_save_amount.setText(
                            shande_save_amount.text.toString().trim { it <= ' ' }
                                .toString() + valueList!![position]["name"]
                        )
                        shande_save_amount.setSelection(shande_save_amount.text.length)
                    }
                }
                if (position == 11) { //点击退格键
                    val text = shande_save_amount.text.toString().trim {
                        it <= ' '
                    }
                    if (text.isNotEmpty()) { //EditText为空时按退格键已经没有意义
                        shande_save_amount.setText(text.substring(0, text.length - 1).toString())
                        //EditText中的光标一直在最后
                        shande_save_amount.setSelection(shande_save_amount.text.length)
                    }
                }
            }
        }

    /**
     * Only the PassGuard parameters are fetched here; the password field stays unconfigured until
     * that response succeeds.
     */
    override fun initData() {
        getPassGuardParams()
    }

    /**
     * initView calls this before attaching any keypad listener, since those listeners pass
     * enterAnim and exitAnim to startAnimation.
     */
    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this@GiftTixianActivity, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this@GiftTixianActivity, R.anim.push_bottom_out)
    }

    /**
     * Sends the stored "user_signtoken" (empty if absent) to get the license, cipher key, RSA
     * public key and random key for the password field. The request runs on the io scheduler and
     * its callbacks on the main thread so they can touch views. saveCoin calls this again with
     * true to refresh expired parameters.
     */
    private fun getPassGuardParams(isSecond: Boolean = false) {
        val apiService: Msg_Interface =
            RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
        val observable: Observable<ResponseBody> = apiService.getPassGuardParams(
            HeaderConfig.getInstance().getSystem(),
            PreferencesUtils.getString(this@GiftTixianActivity, "user_signtoken", "")
        )
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(responseBody: ResponseBody) {
                    // Dismissed first because saveCoin's 2004 branch leaves the loader showing and
                    // relies on this response to close it.
                    loadingPopup?.dismiss()
                    try {
                        // The body is read fully as UTF-8 and checked with JSONObject, then parsed
                        // again with Gson into PassGuardParams.
                        val string =
                            responseBody.bytes().toString(charset("UTF-8"))
                        val jsonObject = JSONObject(string)
                        // Comparing via toString() matches whether the server sends code as the
                        // number 2000 or the string "2000".
                        if ("2000" == jsonObject["code"].toString()) {
                            val gson = Gson()
                            val passGuardParams: PassGuardParams =
                                gson.fromJson(string, PassGuardParams::class.java)
                            // A success reply without data leaves randKey empty and the field
                            // unconfigured, and shows no message.
                            if (passGuardParams.data != null) {
                                randKey = passGuardParams.data.random_key
                                // All keys and options are applied before initPassGuardKeyBoard,
                                // the last call: a six-character limit, the number pad,
                                // InputType.TYPE_NULL on the field, and nsv_container as the
                                // scroll view it works with.
                                PassGuardEdit.setLicense(passGuardParams.data.license)
                                password_edit.setCipherKey(
                                    passGuardParams.data.random_value
                                )
                                password_edit.setPublicKey(
                                    passGuardParams.data.rsa_public_content
                                )
                                password_edit.setMaxLength(6)
                                password_edit.setClip(true)
                                password_edit.setButtonPress(true)
                                password_edit.setButtonPressAnim(true)
                                password_edit.setWatchOutside(true)
                                password_edit.useNumberPad(true)
                                password_edit.inputType = InputType.TYPE_NULL
                                password_edit.needScrollView(true)
                                password_edit.setScrollView(nsv_container)
                                password_edit.initPassGuardKeyBoard()
                            }
                        } else {
                            // Any other code shows the server's "message" text.
                            ToastUtil.showCenterConnerBlackToast(
                                this@GiftTixianActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // JSONException covers a malformed body or a missing "code" key, and
                        // IOException a failure while reading the body; both show the same
                        // parse-error toast.
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftTixianActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftTixianActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                // Network and HTTP failures show the exception's toString() text.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(
                        this@GiftTixianActivity,
                        0,
                        e.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * Posts a save request with the fixed arguments 0 and "" and routes on the reply code: 2000
     * continues to postTixian, 2001 opens phone verification, 2002 opens CommonWebActivity at the
     * URL in "data", 4001 opens AchatWalletAccSignActivity, 2004 refreshes the PassGuard
     * parameters, and any other code shows the message.
     */
    private fun saveCoin() {
        loadingPopup?.show()
        val apiService: Msg_Interface =
            RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
        val observable: Observable<ResponseBody> = apiService.postSaveCoin(
            HeaderConfig.getInstance().getSystem(),
            PreferencesUtils.getString(this@GiftTixianActivity, "user_signtoken", ""),
            0, ""
        )
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(responseBody: ResponseBody) {
                    try {
                        val string =
                            responseBody.bytes().toString(charset("UTF-8"))
                        val jsonObject = JSONObject(string)
                        val code =
                            jsonObject["code"].toString()
                        if ("2000" == code) {
                            // The loader is left showing while postTixian continues the flow.
                            postTixian()
                        } else if ("2001" == code) {
                            // Each branch that leaves this screen dismisses the loader before
                            // starting the next activity.
                            loadingPopup?.dismiss()
                            val intent =
                                Intent(this@GiftTixianActivity, GiftWalletVertifyPhoneActivity::class.java)
                            startActivity(intent)
                        } else if ("2002" == code) {
                            loadingPopup?.dismiss()
                            val intent =
                                Intent(this@GiftTixianActivity, CommonWebActivity::class.java)
                            intent.putExtra(
                                "url",
                                jsonObject["data"].toString()
                            )
                            startActivity(intent)
                        } else if ("4001" == code) {
                            loadingPopup?.dismiss()
                            val intent =
                                Intent(this@GiftTixianActivity, AchatWalletAccSignActivity::class.java)
                            startActivity(intent)
                        } else if ("2004" == code) {
                            ToastUtil.showCenterConnerBlackToast(
                                this@GiftTixianActivity,
                                0,
                                "参数过期，已重新刷新，再试一次"
                            )
                            // Parameters have expired: the loader stays up until
                            // getPassGuardParams dismisses it in its own callback, and the user
                            // has to press the button again.
                            getPassGuardParams(true)
                        } else {
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(
                                this@GiftTixianActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // Parse failures dismiss the loader here, because this success handler
                        // does not dismiss it up front.
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftTixianActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftTixianActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(
                        this@GiftTixianActivity,
                        0,
                        e.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * Sends the withdrawal with the stored sign token, the trimmed amount string, the PassGuard
     * RSA/AES ciphertext and randKey. The visible password text is checked first, and the method
     * returns before the loader is shown if it is empty.
     */
    private fun postTixian() {
        if (password_edit.text.toString().trim().isEmpty()) {
            showToastMsg("请输入支付密码")
            return
        }
        loadingPopup?.show()
        var rsaaesCiphertext = ""
        // Falls back to an empty ciphertext when the field reports null or empty, so the request
        // always carries a non-null string.
        if (password_edit.rsaaesCiphertext != null && password_edit.rsaaesCiphertext != "") {
            rsaaesCiphertext = password_edit.rsaaesCiphertext
        }
        val apiService: Msg_Interface =
            RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
        val observable: Observable<ResponseBody> = apiService.postGetCoin(
            HeaderConfig.getInstance().getSystem(),
            PreferencesUtils.getString(this@GiftTixianActivity, "user_signtoken", ""),
            shande_save_amount.text.toString().trim(),
            rsaaesCiphertext,
            randKey
        )
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(responseBody: ResponseBody) {
                    // Dismissed on every reply before parsing, because each branch below then
                    // either navigates away or shows a toast.
                    loadingPopup?.dismiss()
                    try {
                        val string =
                            responseBody.bytes().toString(charset("UTF-8"))
                        val jsonObject = JSONObject(string)
                        val code =
                            jsonObject["code"].toString()
                        // Success with data needs a further confirmation step, so the payment
                        // fields from TiXianCallBack go to GiftWalletVertifyPhoneActivity with
                        // type 2.
                        if ("2000" == code) {
                            val gson = Gson()
                            val tiXianCallBack: TiXianCallBack =
                                gson.fromJson(string, TiXianCallBack::class.java)
                            if (null != tiXianCallBack.data) {
                                val intent =
                                    Intent(this@GiftTixianActivity, GiftWalletVertifyPhoneActivity::class.java)
                                        .putExtra("type", 2)
                                        .putExtra(
                                            "oid_partner",
                                            tiXianCallBack.data.oid_partner
                                        )
                                        .putExtra("token", tiXianCallBack.data.token)
                                        .putExtra(
                                            "total_amount",
                                            tiXianCallBack.data.total_amount
                                        )
                                        .putExtra(
                                            "txn_seqno",
                                            tiXianCallBack.data.txn_seqno
                                        )
                                        .putExtra("user_id", tiXianCallBack.data.user_id)
                                startActivity(
                                    intent.putExtra(
                                        "amount",
                                        shande_save_amount.text.toString()
                                    )
                                        .putExtra("time", this@GiftTixianActivity.intent.getStringExtra("receiveTime"))
                                )
                            } else {
                                // Success without data completes the withdrawal:
                                // RefreshGiftWalletDetail tells subscribers to reload, a success
                                // toast and the result screen appear, and this screen finishes. No
                                // local val intent exists in this branch, so "receiveTime" comes
                                // from the launching Intent.
                                EventBus.getDefault()
                                    .post(RefreshGiftWalletDetail())
                                ToastUtil.showCenterConnerBlackToast(
                                    this@GiftTixianActivity,
                                    1,
                                    "提现成功"
                                )
                                startActivity(
                                    Intent(this@GiftTixianActivity, AlWalletGetSuccessActivity::class.java)
                                        .putExtra(
                                            "amount",
                                            shande_save_amount.text.toString()
                                        )
                                        .putExtra("type", "")
                                        .putExtra("time", intent.getStringExtra("receiveTime"))
                                )
                                finish()
                            }
                        } else if ("50001" == code) {
                            // Code 50001 opens VeritifyPhoneActivity and keeps this screen open
                            // underneath.
                            startActivity(Intent(this@GiftTixianActivity, VeritifyPhoneActivity::class.java))
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@GiftTixianActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftTixianActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftTixianActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(
                        this@GiftTixianActivity,
                        0,
                        e.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * Disposing pending requests first means no callback touches the views of a destroyed
     * activity; EventBus unregistration follows super.onDestroy().
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * The companion's init runs when the class is first initialized, before any instance
         * exists, so the native library is loaded before initView or getPassGuardParams touch
         * password_edit.
         */
        init {
            System.loadLibrary("PassGuard") //加载第三方so库
        }
    }
}
