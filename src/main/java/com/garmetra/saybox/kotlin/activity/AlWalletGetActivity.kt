/*
 * Runs a withdrawal screen: it reads the balance, the minimum amount, the fee rate, the fixed fee
 * and the binding state from the launch intent, then lets the user enter an amount on an in-app
 * keypad. A text watcher on the amount field reshapes the text as it is typed, checks it against
 * the balance and the minimum, and works out the fee and the net amount for the confirm button.
 * The keypad grid listener only edits the field's text, and all checking happens in the watcher.
 * Three network calls (auth token, binding a user id, posting the withdrawal) share one loading
 * popup and, for two of them, one CompositeDisposable that onDestroy clears. mHandler reads an
 * auth result map, pulls out the auth_code value and passes it to postAliAuthUserId.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.AuthResult
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshAchatWalletBindInfo
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Wallet_Interface
import com.garmetra.saybox.ui.PopUpWindow.AlWalletInputPwdDialog
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.lang.reflect.Method
import java.util.Locale

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Every intent extra is read again wherever it is used. The extras are amount, lowestTrans, rate
 * and tinyFee (doubles that default to 0.0), isBindAliPay, aliPayUserName and time.
 */
class AlWalletGetActivity : BaseActivityWithTitleBar() {

    /**
     * Holds "" until initView sets it to the marker "1" for a bound account, or mHandler sets it
     * to the parsed auth code. It is public, so code outside this class may read it.
     */
    var aliUserId = ""
    /**
     * Built once in initView. Each request method shows it, and the response paths in this class
     * dismiss it.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Both animations are lateinit. initView calls initAnim before it registers the listeners that
     * play them, and a listener firing earlier would throw.
     */
    private lateinit var enterAnim: Animation
    private lateinit var exitAnim: Animation
    private var gridView: GridView? = null
    /**
     * Taken from the keypad view. onItemClickListener reads the "name" entry at the clicked grid
     * position, so list order must match the grid cells.
     */
    private lateinit var valueList: ArrayList<Map<String, String>>
    /**
     * Collects the subscriptions made by getAliAuthToken and postAliAuthUserId so onDestroy can
     * cancel them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stores the layout id in the base class field res.
     */
    override fun setRes() {
        res = R.layout.activity_alwallet_get
    }

    override fun initData() {}

    override fun initView() {
        // Touch outside and back press cannot close the popup, so only the code paths below ever
        // hide it.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("正在加载中")
        tv_bar_title.text = "提现"
        // The double is joined to the text as is, so 12.5 shows as 12.5 and a missing extra shows
        // as 0.0.
        findViewById<TextView>(R.id.shande_get_totalnum).text = "可提现金额" + intent.getDoubleExtra("amount", 0.00) + "元"
        if (intent.getBooleanExtra("isBindAliPay", false)) {
            // A fixed marker, not a real user id, that records that binding is already done.
            aliUserId = "1"
            findViewById<TextView>(R.id.ali_userid).text = intent.getStringExtra("aliPayUserName")
        } else {
            findViewById<TextView>(R.id.ali_userid).text = "未绑定"
        }

        findViewById<TextView>(R.id.tixian_time).text = "预计" + intent.getStringExtra("time") + "小时内到账"
        initAnim()
        //不显示键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Calls EditText.setShowSoftInputOnFocus(false) by reflection, so focusing the amount
        // field does not open the system keyboard. If the call fails, the error is only printed
        // and setup continues.
        try {
            val cls = EditText::class.java
            val setShowSoftInputOnFocus: Method
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(findViewById<EditText>(R.id.shande_save_amount), false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<VirtualKeyboardView>(R.id.shande_kaybord).layoutBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The keypad only animates out when it is visible, so a hidden keypad does not
                // replay the exit animation.
                if (findViewById<VirtualKeyboardView>(R.id.shande_kaybord).visibility == View.VISIBLE) {
                    findViewById<VirtualKeyboardView>(R.id.shande_kaybord).startAnimation(exitAnim)
                    findViewById<VirtualKeyboardView>(R.id.shande_kaybord).visibility = View.GONE
                }
            }
        })
        gridView =
            findViewById<VirtualKeyboardView>(R.id.shande_kaybord).getGridView()
        // The keypad may return no grid, and in that case key taps are simply not handled.
        if (gridView != null) {
            gridView!!.onItemClickListener = onItemClickListener
        }
        valueList =
            findViewById<VirtualKeyboardView>(R.id.shande_kaybord).valueList
        // Gaining focus opens the keypad. Together with the delayed requestFocus at the end of
        // initView, this opens it when the screen appears.
        findViewById<EditText>(R.id.shande_save_amount).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    if (findViewById<VirtualKeyboardView>(R.id.shande_kaybord).visibility == View.GONE) {
                        findViewById<VirtualKeyboardView>(R.id.shande_kaybord).startAnimation(enterAnim)
                        findViewById<VirtualKeyboardView>(R.id.shande_kaybord).visibility = View.VISIBLE
                    }
                }
            }
        }
        // A click on a field that already has focus does not fire the focus listener, so the click
        // handler opens the keypad too and makes it focusable.
        findViewById<EditText>(R.id.shande_save_amount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<VirtualKeyboardView>(R.id.shande_kaybord).visibility == View.GONE) {
                    findViewById<VirtualKeyboardView>(R.id.shande_kaybord).isFocusable = true
                    findViewById<VirtualKeyboardView>(R.id.shande_kaybord).isFocusableInTouchMode = true
                    findViewById<VirtualKeyboardView>(R.id.shande_kaybord).startAnimation(enterAnim)
                    findViewById<VirtualKeyboardView>(R.id.shande_kaybord).visibility = View.VISIBLE
                }
            }
        })
        findViewById<EditText>(R.id.shande_save_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // The branches are tried in order: a lone dot, a dot after index 4, a second dot, a
            // third decimal digit, any other text, then empty text. The first three trimming
            // branches call setText, which runs this watcher again on the shortened text, and that
            // second pass does the range checks again.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // A lone "." becomes "0.". The button stays dimmed, and the rerun on "0." reaches
                // the plain-text branch.
                if (charSequence.toString() == ".") {
                    findViewById<EditText>(R.id.shande_save_amount).setText("0.")
                    findViewById<TextView>(R.id.shande_save_btn).text = "确定"
                    findViewById<TextView>(R.id.shande_save_btn).alpha = 0.5f
                    findViewById<RelativeLayout>(R.id.shande_input_del).visibility = View.VISIBLE
                } else if (charSequence.toString().lastIndexOf(".") > 4) {
                    // Reached when the last dot is at index 5 or later. For "12345." the dot is at
                    // 5, the last character is dropped, and the field holds "12345".
                    var amount_txt = findViewById<EditText>(R.id.shande_save_amount).text.toString()
                    amount_txt =
                        amount_txt.substring(0, findViewById<EditText>(R.id.shande_save_amount).text.toString().length - 1)
                    findViewById<EditText>(R.id.shande_save_amount).setText(amount_txt)
                    findViewById<TextView>(R.id.shande_save_btn).text = "确定"
                    findViewById<RelativeLayout>(R.id.shande_input_del).visibility = View.VISIBLE
                    // The text is parsed only when CommonUtils accepts it as a number. If it does
                    // not, the button and the warning keep their earlier state.
                    if (CommonUtils.isDoubleOrFloat(findViewById<EditText>(R.id.shande_save_amount).text.toString()) || CommonUtils.isNumeric(
                            findViewById<EditText>(R.id.shande_save_amount).text.toString()
                        )
                    ) {
                        // The amount must not exceed the balance extra. For balance 50, an entry
                        // of 60 shows the 金额不足 warning.
                        if ((findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({
                                it <= ' '
                            })).toDouble() <= intent.getDoubleExtra(
                                "amount",
                                0.00
                            )
                        ) {
                            // The amount must also reach lowestTrans. Only then is the button set
                            // to full opacity and the warning hidden.
                            if (findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' }).toDouble() >= intent.getDoubleExtra("lowestTrans", 0.00)) {
                                findViewById<TextView>(R.id.shande_save_btn).alpha = 1f
                                findViewById<TextView>(R.id.shande_get_warningtip).visibility =
                                    View.GONE
                                //计算提现收取的money
                                val tixian_money =
                                    "%.2f".format(Locale.US, findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble() * intent.getDoubleExtra("rate", 0.00))
                                        .toDouble() + intent.getDoubleExtra("tinyFee", 0.00)
                                // The fee is amount × rate, rounded to two decimals in Locale.US,
                                // plus tinyFee. The net is amount minus fee, also rounded.
                                // Example: amount 100, rate 0.006, tinyFee 1 gives fee 0.6 + 1 =
                                // 1.6 and net 98.4.
                                val realDoubleValue =
                                    "%.2f".format(Locale.US, findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble() - tixian_money).toDouble()
                                findViewById<TextView>(R.id.shande_save_btn).text =
                                    "确定（实际到账" + realDoubleValue + "元）"

                                findViewById<TextView>(R.id.shande_tixian_rate).text =
                                    "提现手续费" + tixian_money + "元"

                            } else {
                                // The minimum is joined as a double, so 10 shows as 10.0.
                                findViewById<TextView>(R.id.shande_get_warningtip).text = "可提现金额最低为" + intent.getDoubleExtra("lowestTrans", 0.00)
                                findViewById<TextView>(R.id.shande_get_warningtip).visibility =
                                    View.VISIBLE
                            }
                        } else {
                            findViewById<TextView>(R.id.shande_get_warningtip).text = "金额不足"
                            findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.VISIBLE
                        }
                    }
                } else if (charSequence.toString().indexOf(".") != charSequence.toString().lastIndexOf(".")) {
                    var amount_txt = findViewById<EditText>(R.id.shande_save_amount).text.toString()
                    amount_txt =
                        amount_txt.substring(0, findViewById<EditText>(R.id.shande_save_amount).text.toString().length - 1)
                    findViewById<EditText>(R.id.shande_save_amount).setText(amount_txt)
                    findViewById<TextView>(R.id.shande_save_btn).text = "确定"
                    findViewById<RelativeLayout>(R.id.shande_input_del).visibility = View.VISIBLE
                    if (CommonUtils.isDoubleOrFloat(findViewById<EditText>(R.id.shande_save_amount).text.toString()) || CommonUtils.isNumeric(
                            findViewById<EditText>(R.id.shande_save_amount).text.toString()
                        )
                    ) {
                        if ((findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' })).toDouble() <= intent.getDoubleExtra(
                                "amount",
                                0.00
                            )
                        ) {
                            if (findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' }).toDouble() >= intent.getDoubleExtra("lowestTrans", 0.00)) {
                                findViewById<TextView>(R.id.shande_save_btn).alpha = 1f
                                findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.GONE
                                //计算提现收取的money
                                val tixian_money =
                                    "%.2f".format(Locale.US, (findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble() * intent.getDoubleExtra("rate", 0.00))).toDouble() + intent.getDoubleExtra("tinyFee", 0.00)
                                val realDoubleValue =
                                    "%.2f".format(Locale.US, findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble() - tixian_money).toDouble()
                                findViewById<TextView>(R.id.shande_save_btn).text =
                                    "确定（实际到账" + realDoubleValue + "元）"

                                findViewById<TextView>(R.id.shande_tixian_rate).text =
                                    "提现手续费" + tixian_money + "元"
                            } else {
                                findViewById<TextView>(R.id.shande_get_warningtip).text = "可提现金额最低为" + intent.getDoubleExtra("lowestTrans", 0.00)
                                findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.VISIBLE
                            }
                        } else {
                            findViewById<TextView>(R.id.shande_get_warningtip).text = "金额不足"
                            findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.VISIBLE
                        }
                    }
                } else if (charSequence.toString().contains(".") && charSequence.toString().lastIndexOf(".") + 4 <= charSequence.toString().length) {
                    var amount_txt = findViewById<EditText>(R.id.shande_save_amount).text.toString()
                    amount_txt =
                        amount_txt.substring(0, findViewById<EditText>(R.id.shande_save_amount).text.toString().length - 1)
                    findViewById<EditText>(R.id.shande_save_amount).setText(amount_txt)
                    findViewById<TextView>(R.id.shande_save_btn).text = "确定"
                    findViewById<RelativeLayout>(R.id.shande_input_del).visibility = View.VISIBLE

                    if (CommonUtils.isDoubleOrFloat(findViewById<EditText>(R.id.shande_save_amount).text.toString()) || CommonUtils.isNumeric(
                            findViewById<EditText>(R.id.shande_save_amount).text.toString()
                        )
                    ) {
                        if ((findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' })).toDouble() <= intent.getDoubleExtra(
                                "amount",
                                0.00
                            )
                        ) {
                            if (findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' }).toDouble() >= intent.getDoubleExtra("lowestTrans", 0.00)) {
                                findViewById<TextView>(R.id.shande_save_btn).alpha = 1f
                                findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.GONE
                                //计算提现收取的money
                                val tixian_money =
                                    "%.2f".format(Locale.US, findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble() * intent.getDoubleExtra("rate", 0.00))
                                        .toDouble() + intent.getDoubleExtra("tinyFee", 0.00)
                                val realDoubleValue =
                                    "%.2f".format(Locale.US, findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble() - tixian_money).toDouble()
                                findViewById<TextView>(R.id.shande_save_btn).text =
                                    "确定（实际到账" + realDoubleValue + "元）"

                                findViewById<TextView>(R.id.shande_tixian_rate).text =
                                    "提现手续费" + tixian_money + "元"
                            } else {
                                findViewById<TextView>(R.id.shande_get_warningtip).text = "可提现金额最低为" + intent.getDoubleExtra("lowestTrans", 0.00)
                                findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.VISIBLE
                            }
                        } else {
                            findViewById<TextView>(R.id.shande_get_warningtip).text = "金额不足"
                            findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.VISIBLE
                        }
                    }
                } else if (charSequence.toString().length > 0) {
                    // For text that needs no trimming, the button is dimmed first and only turned
                    // back to full opacity when both range checks pass.
                    findViewById<TextView>(R.id.shande_save_btn).text = "确定"
                    findViewById<TextView>(R.id.shande_save_btn).alpha = 0.5f
                    findViewById<RelativeLayout>(R.id.shande_input_del).visibility = View.VISIBLE
                    if (CommonUtils.isDoubleOrFloat(findViewById<EditText>(R.id.shande_save_amount).text.toString()) || CommonUtils.isNumeric(
                            findViewById<EditText>(R.id.shande_save_amount).text.toString()
                        )
                    ) {
                        if ((findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' })).toDouble() <= intent.getDoubleExtra(
                                "amount",
                                0.00
                            )
                        ) {
                            if (findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' }).toDouble() >= intent.getDoubleExtra("lowestTrans", 0.00)) {
                                findViewById<TextView>(R.id.shande_save_btn).alpha = 1f
                                findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.GONE
                                //计算提现收取的money
                                val tixian_money =
                                    "%.2f".format(Locale.US, findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble() * intent.getDoubleExtra("rate", 0.00))
                                        .toDouble() + intent.getDoubleExtra("tinyFee", 0.00)
                                val realDoubleValue =
                                    "%.2f".format(Locale.US, findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble() - tixian_money).toDouble()
                                findViewById<TextView>(R.id.shande_save_btn).text =
                                    "确定（实际到账" + realDoubleValue + "元）"

                                findViewById<TextView>(R.id.shande_tixian_rate).text =
                                    "提现手续费" + tixian_money + "元"
                            } else {
                                findViewById<TextView>(R.id.shande_get_warningtip).text = "可提现金额最低为" + intent.getDoubleExtra("lowestTrans", 0.00)
                                findViewById<TextView>(R.id.shande_get_warningtip).visibility =
                                    View.VISIBLE
                            }
                        } else {
                            findViewById<TextView>(R.id.shande_get_warningtip).text = "金额不足"
                            findViewById<TextView>(R.id.shande_get_warningtip).visibility = View.VISIBLE
                        }
                    }
                } else {
                    // For empty text the button is dimmed and the clear button hidden, because
                    // there is nothing to delete.
                    findViewById<TextView>(R.id.shande_save_btn).text = "确定"
                    findViewById<TextView>(R.id.shande_save_btn).alpha = 0.5f
                    findViewById<RelativeLayout>(R.id.shande_input_del).visibility = View.GONE
                }
            }

            // Runs after onTextChanged and fixes a leading zero. "00" becomes "0".
            override fun afterTextChanged(editable: Editable?) {
                if (findViewById<EditText>(R.id.shande_save_amount).text.toString() == "00") {
                    findViewById<EditText>(R.id.shande_save_amount).setText("0")
                } else if (findViewById<EditText>(R.id.shande_save_amount).text.toString() == "01" || findViewById<EditText>(R.id.shande_save_amount).text.toString() == "02" || findViewById<EditText>(R.id.shande_save_amount).text.toString() == "03" || findViewById<EditText>(R.id.shande_save_amount).text.toString() == "04" || findViewById<EditText>(R.id.shande_save_amount).text.toString() == "05" || findViewById<EditText>(R.id.shande_save_amount).text.toString() == "06" || findViewById<EditText>(R.id.shande_save_amount).text.toString() == "07" || findViewById<EditText>(R.id.shande_save_amount).text.toString() == "08" || findViewById<EditText>(R.id.shande_save_amount).text.toString() == "09") {
                    // Every match is two characters, so removing all zeros leaves the single
                    // digit: "07" becomes "7". The setText calls the watcher again with the new
                    // text.
                    findViewById<EditText>(R.id.shande_save_amount).setText(findViewById<EditText>(R.id.shande_save_amount).text.toString().replace("0", ""))
                }
            }
        })
        findViewById<RelativeLayout>(R.id.shande_input_del).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the field runs the watcher's empty-text branch. The focus request and
                // the keypad check then reopen input in case the keypad had been closed.
                findViewById<EditText>(R.id.shande_save_amount).setText("")
                findViewById<EditText>(R.id.shande_save_amount).requestFocus()
                if (findViewById<VirtualKeyboardView>(R.id.shande_kaybord).visibility == View.GONE) {
                    findViewById<VirtualKeyboardView>(R.id.shande_kaybord).startAnimation(enterAnim)
                    findViewById<VirtualKeyboardView>(R.id.shande_kaybord).visibility = View.VISIBLE
                }
                findViewById<RelativeLayout>(R.id.shande_input_del).visibility = View.GONE
            }
        })
        // The withdraw button's handler gets this activity, so it can reach public members such as
        // postAlWalletGet and aliUserId.
        findViewById<TextView>(R.id.shande_save_btn).setOnClickListener(
            WithdrawClickListener(
                this
            )
        )
        findViewById<TextView>(R.id.shande_get_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Fills in the whole balance as Double text, for example 100.0. The watcher then
                // checks it, and the cursor moves to the end.
                findViewById<EditText>(R.id.shande_save_amount).setText("" + intent.getDoubleExtra("amount", 0.00))
                findViewById<EditText>(R.id.shande_save_amount).setSelection(
                    findViewById<EditText>(R.id.shande_save_amount).text.toString().length
                )
            }
        })
        findViewById<RelativeLayout>(R.id.tixian_ali_user).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks the launch extra, not aliUserId, so this stays true after binding
                // succeeds on this screen.
                if (!intent.getBooleanExtra("isBindAliPay", false)) {
                    getAliAuthToken()
                }
            }
        })
        // The total tip is hidden only when the balance is exactly 0.0, which is also the value
        // when the extra is missing.
        if (intent.getDoubleExtra("amount", 0.00) == 0.00) {
            findViewById<LinearLayout>(R.id.shande_get_totaltip).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.shande_get_totaltip).visibility = View.VISIBLE
        }

        // After 500 ms the field asks for focus, which runs the focus listener and slides the
        // keypad in.
        findViewById<EditText>(R.id.shande_save_amount).postDelayed(object : Runnable {
            override fun run() {
                findViewById<EditText>(R.id.shande_save_amount).requestFocus()
            }
        }, 500)

    }

    var alWalletInputPwdDialog: AlWalletInputPwdDialog? = null

    /**
     * Shows the loading popup and requests an auth token. AliAuthObserver handles the result, and
     * the subscription goes into disposables so onDestroy can cancel it.
     */
    private fun getAliAuthToken() {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        val HomeInterface = RetrofitServiceManager.getInstance().create(
            Wallet_Interface::class.java
        )
        // The popup is shown before the request. The response goes to AliAuthObserver on the
        // main thread.
        HomeInterface.getAliAuthTokenNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this@AlWalletGetActivity, "user_signtoken", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(AliAuthObserver(this@AlWalletGetActivity))
    }

    /**
     * 与后台通信（提现）
     */
    fun postAlWalletGet(pwd_res: String?) {
        // Shows the popup before the request is sent.
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        val walletInterface = RetrofitServiceManager.getInstance().create(
            Wallet_Interface::class.java
        )
        // The amount is sent as the field's raw text, together with pwd_res. The popup shown here
        // is left for PostAlWalletObserver to handle.
        walletInterface.postAlChatGet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), findViewById<EditText>(R.id.shande_save_amount).text.toString(), pwd_res).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(PostAlWalletObserver(this)) }

    //提交阿里授权用户id
    private fun postAliAuthUserId(uid: String) {
        if (loadingPopup != null) {
            loadingPopup?.show()
        }
        val walletInterface = RetrofitServiceManager.getInstance().create(
            Wallet_Interface::class.java
        )
        // Sends the parsed auth code for binding. This inline observer dismisses the popup on
        // every outcome: success, server refusal, JSON or IO failure, and transport error.
        walletInterface.postAliAuthUserIdNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), uid).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {

            override fun onSubscribe(d: Disposable) { disposables.add(d) }
            override fun onNext(responseBody: ResponseBody) {
                try {
                    // The body is read into a string once and parsed as JSON. A parse or read
                    // failure only closes the popup, with no message to the user.
                    val status = String(responseBody.bytes())
                    val jsonRoot = JSONObject(status)
                    // The code is compared as text, so a JSON value of 2000 and a value of "2000"
                    // both count as success.
                    if (("2000" == jsonRoot["code"].toString())) {
                        loadingPopup?.dismiss()
                        // Posts a wallet-refresh event and a binding event with the bound flag set
                        // to true, so EventBus subscribers elsewhere can update.
                        val event = RefreshShandeWalletInfo()
                        EventBus.getDefault().post(event)
                        val eventAchat = RefreshAchatWalletBindInfo()
                        eventAchat.setBindAliPay(true)
                        EventBus.getDefault().post(eventAchat)
                        // Shows the server's data field as the bound account name.
                        findViewById<TextView>(R.id.ali_userid).text = "" + jsonRoot["data"].toString()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AlWalletGetActivity,
                            1, "绑定成功"
                        )
                    } else {
                        loadingPopup?.dismiss()
                        // Shows the server's message field as the toast text.
                        this@AlWalletGetActivity.showToastMsg(jsonRoot["message"].toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    loadingPopup?.dismiss()
                } catch (e: IOException) {
                    e.printStackTrace()
                    loadingPopup?.dismiss()
                }
            }

            override fun onError(e: Throwable) {
                loadingPopup?.dismiss()
                // Shows the throwable's toString as the toast.
                this@AlWalletGetActivity.showToastMsg(e.toString())
            }

            override fun onComplete() {}
        })
    }

    //阿里授权获取auth_info
    val SDK_AUTH_FLAG = 2
    /**
     * Handles only SDK_AUTH_FLAG messages. Their obj must be a string map, because the unchecked
     * cast at the next step throws on any other type.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {

                SDK_AUTH_FLAG -> {
                    run {
                        val map = msg.obj as Map<String?, String?>
                        val authResult = AuthResult(map, true)
                        // The result status and result code read from AuthResult decide between
                        // binding and failure.
                        val resultStatus = authResult.getResultStatus()

                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                                authResult.getResultCode(),
                                "200"
                            )
                        ) {
                            LogUtil.showLog("authResult result:" + authResult.getResult())
                            val result = authResult.getResult()
                            // Splits the result on "&" and takes the value from the first piece
                            // that contains "auth_code=". For "a=1&auth_code=XYZ&b=2" the uid is
                            // "XYZ".
                            val res = result.split("&").toTypedArray()
                            var uid: String
                            uid = ""
                            for (i in res.indices) {
                                if (res[i].contains("auth_code=")) {
                                    // 10 is the length of "auth_code=", so the substring starts
                                    // right after the equals sign.
                                    uid = res[i].substring(res[i].indexOf("auth_code=") + 10, res[i].length)
                                    break
                                }
                            }
                            // Only a non-empty code is stored and sent for binding. Otherwise the
                            // popup closes and an empty-uid failure toast is shown.
                            if (uid != "") {
                                aliUserId = uid
                                postAliAuthUserId(uid)
                            } else {
                                loadingPopup?.dismiss()
                                ToastUtil.showCenterConnerBlackToast(
                                    this@AlWalletGetActivity, 0, "授权失败,uid为空"
                                )
                            }
                        } else {
                            // 其他状态值则为授权失败
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AlWalletGetActivity, 0, "授权失败,错误码:$resultStatus"
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Loads the keypad's slide-in and slide-out animations. initView must call this before any
     * keypad listener runs.
     */
    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }

    override fun onDestroy() {
        // clear cancels every tracked request, so no response can touch views after the activity
        // is destroyed. It is called before super.onDestroy.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Keypad grid handler. It only rewrites the field's text and moves the cursor to the end, and
     * the amount watcher then checks and reshapes the result.
     */
    private val onItemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position < 11 && position != 9) { //点击0~9按钮
                val amount_txt = findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' })
                findViewById<EditText>(R.id.shande_save_amount).setText(amount_txt + valueList[position]["name"])
                findViewById<EditText>(R.id.shande_save_amount).setSelection(
                    findViewById<EditText>(R.id.shande_save_amount).text.length
                )
            } else if (position == 9) { //点击.
                val amount_txt = findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' })
                // A dot is added only when the text has none yet, so a second dot cannot be typed
                // from the keypad.
                if (!amount_txt.contains(".")) {
                    findViewById<EditText>(R.id.shande_save_amount).setText(amount_txt + valueList[position]["name"])
                    findViewById<EditText>(R.id.shande_save_amount).setSelection(
                        findViewById<EditText>(R.id.shande_save_amount).text.length
                    )
                }
            }
            if (position == 11) { //点击退格键
                val amount_txt = findViewById<EditText>(R.id.shande_save_amount).text.toString().trim({ it <= ' ' })
                // Backspace on empty text does nothing. Otherwise it removes the last character of
                // the trimmed text.
                if (amount_txt.length > 0) {
                    findViewById<EditText>(R.id.shande_save_amount).setText(amount_txt.substring(0, amount_txt.length - 1))
                    findViewById<EditText>(R.id.shande_save_amount).setSelection(
                        findViewById<EditText>(R.id.shande_save_amount).text.length
                    )
                }
            }
        }
}
