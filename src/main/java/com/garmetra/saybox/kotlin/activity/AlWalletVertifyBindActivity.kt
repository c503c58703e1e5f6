/*
 * Runs a single SMS-code verification screen shared by five flows, chosen by the integer fromType
 * extra. Each flow pairs a send-code request with a confirm request. Intent extras feed the send
 * requests, and their responses store order ids or wallet credentials in fields that the matching
 * confirm call later sends together with the typed code. initData fetches PassGuard parameters
 * that set up the encrypted password field and supply randKey, which flow 4 needs when it submits.
 * Results go to other screens as EventBus posts, and a failed confirm in flows 0–2 clears the
 * input and requests a fresh code through repeatSendCode.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.passguard.PassGuardEdit

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.BindCardSendCode
import com.garmetra.saybox.bean.ForgetGiftWalletPwd
import com.garmetra.saybox.bean.PassGuardParams
import com.garmetra.saybox.bean.SaveMoneyPre
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.BackShanDeSave
import com.garmetra.saybox.event.BindCardBack
import com.garmetra.saybox.event.FinishSendChargePage
import com.garmetra.saybox.event.FinishVertifyBindPage
import com.garmetra.saybox.event.RefreshBankList
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.event.TimeEvent
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.LogAndReg_Interface
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.http.RedPacket_Interface
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself with EventBus in initView and unregisters in onDestroy, so the two Event
 * handlers receive posts only in between. The companion object loads the native PassGuard library
 * when the class is first initialised.
 */
class AlWalletVertifyBindActivity : BaseActivityWithTitleBar() {
    /**
     * Read once in initView with a default of 0. Every dispatch below branches on it. Values
     * outside 0–4 leave the tip text unchanged and make both the submit actions and the resend
     * button do nothing.
     */
    private var fromType:Int = 0
    /**
     * Created in initView, shown before each request and dismissed in that request's onNext or
     * onError.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Last scroll offset in pixels applied to the movable container while the keyboard covers the
     * next button.
     */
    private var mButtonHeight = 0
    /**
     * The layout listener built in buttonBeyondKeyboardLayout, kept in a field together with the
     * observer it was added to.
     */
    private var mListener: OnGlobalLayoutListener? = null
    private var mTreeObserver: ViewTreeObserver? = null
    /**
     * Starts as the intent extra and is replaced by data.ncountOrderId from a successful
     * phoneSendCode. postBindCardConfirm sends this value, so it reflects the latest successful
     * send.
     */
    private var orderId = ""
    /**
     * merOrderId and ncountOrderId start from the intent and are overwritten by phoneSendCodeTwo
     * or phoneSendCodeThree on success. postNewPaySave and postNewPayTrans both send the pair.
     */
    private var merOrderId = ""
    private var ncountOrderId = ""
    /**
     * Filled by getPassGuardParams on success and sent by vertifyWalletPhoneCode. It stays empty
     * if that request failed or returned no data.
     */
    private var randKey = ""
    /**
     * oid_partner, user_id and token stay empty until phoneSendGiftWalletCode succeeds with data.
     * vertifyWalletPhoneCode sends all three, empty or not.
     */
    private var oid_partner = ""
    private var user_id = ""
    private var token = ""

    /**
     * Supplies the layout resource to the base class through its res field.
     */
    override fun setRes() {
        res = R.layout.activity_newpay_vertifybind
    }

    /**
     * Any TimeEvent posted on the bus sets get_code back to the dark text color and the retry
     * label, undoing the grey color set when a countdown starts. It runs on the main thread, so
     * touching views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(timeEvent: TimeEvent) {
        findViewById<TimeButtonNew>(R.id.get_code).setTextColor(Color.parseColor("#2C2F36"))
        findViewById<TimeButtonNew>(R.id.get_code).text = "重新获取"
    }

    /**
     * Lets another screen close this one by posting FinishVertifyBindPage while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishVertifyBindPage: FinishVertifyBindPage) {
        finish()
    }

    /**
     * Order matters here: extras are read before fromType picks the tip text, the submit handlers
     * and the resend handler. The resend setup comes last, so its immediate send or countdown
     * starts only after everything else is wired.
     */
    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        tv_bar_title.text = "验证手机号"
        // A single loading popup is reused by every request. No animation and no shadow keep show
        // and dismiss immediate.
        loadingPopup = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中")

        // Keeps the next button visible above the soft keyboard by scrolling the canmove_container
        // while the keyboard is open.
        buttonBeyondKeyboardLayout(findViewById<LinearLayout>(R.id.canmove_container), findViewById<TextView>(R.id.shande_bindcard_next))

        // The ?: "" fallback keeps these fields non-null even when the launching screen did not
        // pass the extra.
        orderId = intent.getStringExtra("orderId") ?: ""
        merOrderId = intent.getStringExtra("merOrderId") ?: ""
        ncountOrderId = intent.getStringExtra("ncountOrderId") ?: ""

        // Intent extra read with default 0, so a missing extra selects the card-binding branches.
        fromType = intent.getIntExtra("fromType", 0)
        if (fromType == 1) {//充值
            findViewById<TextView>(R.id.vertify_tip).text = "充值需进行短信确认"
        } else if (fromType == 2) {//转账
            findViewById<TextView>(R.id.vertify_tip).text = "转账需进行短信确认"
        } else if (fromType == 3) {//忘记支付密码
            findViewById<TextView>(R.id.vertify_tip).text = "忘记密码需进行短信确认"
        } else if (fromType == 4) {//找回支付密码
            findViewById<TextView>(R.id.vertify_tip).text = "找回密码需进行短信确认"
        }

        // get_code gets flag 2 here; each path that starts a countdown switches it to flag 1
        // first.
        findViewById<TimeButtonNew>(R.id.get_code).setiFlag(2)

        // The alpha change is only visual; both submit paths check for a non-blank code again
        // before sending. Example: typing a single space leaves trim() empty, so the button stays
        // at 0.5.
        findViewById<EditText>(R.id.code_number).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().trim().isNotEmpty()) {
                    findViewById<TextView>(R.id.shande_bindcard_next).alpha = 1.0f
                } else {
                    findViewById<TextView>(R.id.shande_bindcard_next).alpha = 0.5f
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable) = Unit
        })

        // Only the keyboard's search action submits. An empty code here shows a toast, while the
        // next button silently ignores it.
        findViewById<EditText>(R.id.code_number).setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (findViewById<EditText>(R.id.code_number).text.toString().trim().isNotEmpty()) {
                    if (fromType == 0) {//绑卡
                        postBindCardConfirm()
                    } else if (fromType == 1){
                        postNewPaySave()
                    } else if (fromType == 2){
                        postNewPayTrans()
                    } else if (fromType == 3) {
                        vertifyPhoneCode()
                    } else if (fromType == 4){
                        vertifyWalletPhoneCode()
                    }
                } else {
                    showToastMsg("验证码不能为空哦")
                }
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs after the submit.
            false
        }

        // Same dispatch as the keyboard action. With a blank code nothing happens and no message
        // appears.
        findViewById<TextView>(R.id.shande_bindcard_next).setOnClickListener {
            if (findViewById<EditText>(R.id.code_number).text.toString().trim().isNotEmpty()) {
                if (fromType == 0) {//绑卡
                    postBindCardConfirm()
                } else if (fromType == 1){
                    postNewPaySave()
                } else if (fromType == 2){
                    postNewPayTrans()
                } else if (fromType == 3) {
                    vertifyPhoneCode()
                } else if (fromType == 4){
                    vertifyWalletPhoneCode()
                }
            }
        }

        // Flows 3 and 4 send their code at once through a request, and a tap on get_code sends a
        // new one. Their countdown starts only after that request succeeds.
        if (fromType == 4){//零钱钱包找回密码
            phoneSendGiftWalletCode()
            findViewById<TimeButtonNew>(R.id.get_code).setOnClickListener { phoneSendGiftWalletCode() }
        } else if (fromType == 3) {//忘记支付密码
            phoneSendCodeFour()
            findViewById<TimeButtonNew>(R.id.get_code).setOnClickListener { phoneSendCodeFour() }
        } else {
            // performClick runs before this screen's click listener is set a few lines below, so
            // it calls none of the send methods in this class. Flows 0–2 therefore start with the
            // order ids from the intent.
            findViewById<TimeButtonNew>(R.id.get_code).performClick()
            findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
            findViewById<TimeButtonNew>(R.id.get_code).setTextColor(Color.parseColor("#CDCDCD"))
            // For flows 0–2 the countdown starts at once, without waiting for any request made by
            // this screen.
            findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
            // A tap calls the send method with isShowTip defaulting to true, so the countdown
            // restarts and a success toast appears only after the server answers with code 2000.
            findViewById<TimeButtonNew>(R.id.get_code).setOnClickListener {
                if (fromType == 0) {//绑卡
                    phoneSendCode()
                } else if (fromType == 1){
                    phoneSendCodeTwo()
                } else if (fromType == 2){
                    phoneSendCodeThree()
                } else if (fromType == 3) {
                    phoneSendCodeFour()
                } else if (fromType == 4) {
                    phoneSendGiftWalletCode()
                }
            }
        }

        // The 500 ms delay gives the layout time to settle before focus and the soft keyboard are
        // requested. Without it the request may come before the field is ready.
        findViewById<EditText>(R.id.code_number).postDelayed({
            findViewById<EditText>(R.id.code_number).requestFocus()
            CommonUtils.showSoftInputAdd(this, findViewById<EditText>(R.id.code_number))
        }, 500)
    }

    /**
     * Runs for every fromType, so the PassGuard field is configured even in flows that never read
     * it.
     */
    override fun initData() {
        getPassGuardParams()
    }

    /**
     * Fetches the PassGuard licence, keys and random_key. On success it stores randKey and
     * configures password_edit. Other outcomes only show a toast and leave the field unconfigured.
     */
    private fun getPassGuardParams(isSecond: Boolean = false) {
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .getPassGuardParams(HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", "")).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseBody) {
                    try {
                        // bytes() reads the whole body at once. An IOException from the read lands
                        // in the catch below.
                        val reData = String(t.bytes())
                        val jsonObject = JSONObject(reData)
                        // jsonObject["code"] throws JSONException when the key is absent.
                        // toString() makes a numeric 2000 and a string "2000" compare equal.
                        if ("2000" == jsonObject["code"].toString()) {
                            val passGuardParams = Gson().fromJson(reData, PassGuardParams::class.java)
                            if (passGuardParams.data != null) {
                                randKey = passGuardParams.data.random_key
                                // The licence is set on the PassGuardEdit class before this
                                // instance is configured and before initPassGuardKeyBoard runs.
                                PassGuardEdit.setLicense(passGuardParams.data.license)
                                findViewById<PassGuardEdit>(R.id.password_edit).setCipherKey(passGuardParams.data.random_value)
                                findViewById<PassGuardEdit>(R.id.password_edit).setPublicKey(passGuardParams.data.rsa_public_content)
                                // Caps the password at 6 characters.
                                findViewById<PassGuardEdit>(R.id.password_edit).setMaxLength(6)
                                findViewById<PassGuardEdit>(R.id.password_edit).setClip(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).setButtonPress(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).setButtonPressAnim(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).setWatchOutside(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).useNumberPad(true)
                                // TYPE_NULL keeps the system soft keyboard from handling this
                                // field, so input comes from the PassGuard number pad enabled just
                                // above.
                                findViewById<PassGuardEdit>(R.id.password_edit).inputType = InputType.TYPE_NULL
                                findViewById<PassGuardEdit>(R.id.password_edit).needScrollView(true)
                                // Called after all the settings above, so the keyboard is built
                                // with them.
                                findViewById<PassGuardEdit>(R.id.password_edit).initPassGuardKeyBoard()
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, "数据解析异常")
                    }
                }

                // Network or stream errors are shown as the exception's own text; no retry is
                // attempted.
                override fun onError(e: Throwable) {
                    ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, e.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Adds a global-layout listener that runs on every layout pass of root. Each pass it decides
     * from the visible window frame whether the keyboard is open and, if so, scrolls root so the
     * button's bottom sits above the keyboard.
     */
    private fun buttonBeyondKeyboardLayout(root: View, button: View) {
        mListener = OnGlobalLayoutListener {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            // r.bottom is the bottom of the visible area, so the difference is the height hidden
            // by the keyboard and any bottom system bar.
            val heightDiff = window.decorView.height - r.bottom
            // More than a third of the window hidden counts as keyboard open. Example: decor
            // height 1920 and r.bottom 1100 give 820 > 640, so open. A 126-pixel navigation bar
            // alone gives 126, so closed.
            if (heightDiff > window.decorView.height / 3) {
                val location = IntArray(2)
                button.getLocationInWindow(location)
                val buttonBottom = button.height + location[1]
                // Once the button already sits fully above the keyboard, the current scroll is
                // kept. The listener stays, so the reset to 0 below runs when the keyboard closes.
                if (r.bottom <= buttonBottom) {
                    // Example: buttonBottom 1200, r.bottom 1100, density 3 make 20dp 60 pixels, so
                    // mButtonHeight = 100 + 60 = 160. The scroll then leaves a 60-pixel gap
                    // between button and keyboard.
                    mButtonHeight = buttonBottom - r.bottom + dpToPx(20)
                    root.scrollTo(0, mButtonHeight)
                }
            } else {
                // Any layout pass with the keyboard treated as closed puts the container back at
                // its top.
                root.scrollTo(0, 0)
            }
        }
        // The listener stays attached to this observer for the life of the screen.
        mTreeObserver = root.viewTreeObserver
        mTreeObserver?.addOnGlobalLayoutListener(mListener)
    }

    /**
     * Rounds dp × density to the nearest pixel. Example: 20dp at density 2.75 is 55.0, giving 55;
     * at 1.5 it gives 30.
     */
    private fun dpToPx(dp: Int): Int {
        val displayMetrics = resources.displayMetrics
        return Math.round(dp * displayMetrics.density)
    }

    //请求绑卡验证验证码
    private fun phoneSendCode(isShowTip: Boolean = true) {
        // Sends cardNo, userName and phone from the intent. isShowTip true comes from the resend
        // button. repeatSendCode passes false, which suppresses both the countdown restart and all
        // toasts, yet still updates orderId.
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postNewPayBindCard(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("cardNo"), intent.getStringExtra("userName"), intent.getStringExtra("phone")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseBody) {
                    // This dismisses without the null check used before show().
                    loadingPopup!! .dismiss()
                    try {
                        val reData = String(t.bytes())
                        val jsonObject = JSONObject(reData)
                        if ("2000" == jsonObject["code"].toString()) {
                            val bindCardSendCode = Gson().fromJson(reData, BindCardSendCode::class.java)
                            if (bindCardSendCode.data != null) {
                                // orderId now holds the server's ncountOrderId.
                                // postBindCardConfirm sends it, so the confirm targets the newest
                                // code.
                                orderId = bindCardSendCode.data.ncountOrderId
                            }
                            // On a silent resend the countdown is left as it is and no toast
                            // appears.
                            if (isShowTip) {
                                findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.get_code).setTextColor(Color.parseColor("#CDCDCD"))
                                findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            if (isShowTip)
                                showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        if (isShowTip)
                            showToastMsg(e.toString())
                    } catch (e: IOException) {
                        if (isShowTip)
                            showToastMsg(e.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null)
                        loadingPopup!! .dismiss()
                    if (isShowTip)
                        showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    //请求创建闪账发送验证码
    private fun phoneSendCodeTwo(isShowTip: Boolean = true) {
        // Sends amount and bankId from the intent plus user_id from preferences. On code 2000 it
        // stores the returned merOrderId and ncountOrderId for postNewPaySave.
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postShanDeSaveNew(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("amount"), intent.getStringExtra("bankId"), PreferencesUtils.getString(this, "user_id", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseBody) {
                    loadingPopup!! .dismiss()
                    try {
                        val reData = String(t.bytes())
                        val jsonObject = JSONObject(reData)
                        if ("2000" == jsonObject["code"].toString()) {
                            val saveMoneyPre = Gson().fromJson(reData, SaveMoneyPre::class.java)
                            if (saveMoneyPre.data != null) {
                                merOrderId = saveMoneyPre.data.merOrderId
                                // Both ids are replaced together, so the pair sent by the confirm
                                // always comes from one response.
                                ncountOrderId = saveMoneyPre.data.ncountOrderId
                            }
                            if (isShowTip) {
                                findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.get_code).setTextColor(Color.parseColor("#CDCDCD"))
                                findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            // The server's message is shown on this branch whatever isShowTip is,
                            // so a silent resend can still toast here.
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        if (isShowTip)
                            showToastMsg(e.toString())
                    } catch (e: IOException) {
                        if (isShowTip)
                            showToastMsg(e.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null)
                        loadingPopup!! .dismiss()
                    if (isShowTip)
                        showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    //请求转账发送验证码
    private fun phoneSendCodeThree(isShowTip: Boolean = true) {
        if (loadingPopup != null)
            loadingPopup!!.show()
        // Sends the amount, blessingWords, targetId and cardNo from the intent, plus a constant 1.
        // On success it stores the returned order pair that postNewPayTrans sends.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface::class.java)
            .postSendChargeByXsBank(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""),
                StringConvertUtil.convertToFloat(intent.getStringExtra("moneyRes"), 0f).toString(),
                intent.getStringExtra("blessingWords"), intent.getStringExtra("targetId"), intent.getStringExtra("cardNo"), 1
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseBody) {
                    loadingPopup!! .dismiss()
                    try {
                        val reData = String(t.bytes())
                        val jsonObject = JSONObject(reData)
                        if ("2000" == jsonObject["code"].toString()) {
                            val saveMoneyPre = Gson().fromJson(reData, SaveMoneyPre::class.java)
                            if (saveMoneyPre.data != null) {
                                merOrderId = saveMoneyPre.data.merOrderId
                                ncountOrderId = saveMoneyPre.data.ncountOrderId
                            }
                            if (isShowTip) {
                                findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.get_code).setTextColor(Color.parseColor("#CDCDCD"))
                                findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        if (isShowTip)
                            showToastMsg(e.toString())
                    } catch (e: IOException) {
                        if (isShowTip)
                            showToastMsg(e.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null)
                        loadingPopup!! .dismiss()
                    if (isShowTip)
                        showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    //忘记支付密码发送验证码
    private fun phoneSendCodeFour() {
        // Takes phone and area code from preferences, with "86" when no area is stored. This
        // method has no isShowTip switch, so every call shows the loading popup and a toast, and
        // starts the countdown on success.
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface::class.java)
                .postSendCode(
                        HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""),
                        PreferencesUtils.getString(this, "user_phonearea", "86"), PreferencesUtils.getString(this, "user_phone", ""),
                        6, 6
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: ResponseBody) {
                        loadingPopup!! .dismiss()
                        try {
                            val reData = String(t.bytes())
                            val jsonObject = JSONObject(reData)
                            if ("2000" == jsonObject["code"].toString()) {
                                findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.get_code).setTextColor(Color.parseColor("#CDCDCD"))
                                findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                                showToastMsg("发送验证码成功")
                            } else {
                                showToastMsg(jsonObject["message"].toString())
                            }
                        } catch (e: JSONException) {
                            showToastMsg(e.toString())
                        } catch (e: IOException) {
                            showToastMsg(e.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (loadingPopup != null)
                            loadingPopup!! .dismiss()
                        showToastMsg(e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    //（零钱钱包）忘记支付密码发送验证码
    private fun phoneSendGiftWalletCode() {
        if (loadingPopup != null)
            loadingPopup!!.show()
        // Sends bankBasicCode from the intent. A successful response fills the phone label and the
        // credentials that vertifyWalletPhoneCode sends, and starts the countdown even when data
        // is null.
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
                .postForgetPwdPre(
                        HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""),
                        intent.getStringExtra("bankBasicCode")
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: ResponseBody) {
                        loadingPopup!! .dismiss()
                        try {
                            val reData = String(t.bytes())
                            val jsonObject = JSONObject(reData)
                            if ("2000" == jsonObject["code"].toString()) {
                                val pwd = Gson().fromJson(reData, ForgetGiftWalletPwd::class.java)
                                if (pwd.data != null) {
                                    // Shows reg_phone from the response in vertify_originphone.
                                    findViewById<TextView>(R.id.vertify_originphone).text = pwd.data.reg_phone
                                    // A later successful call overwrites these three values, so
                                    // the newest code and token always go together.
                                    oid_partner = pwd.data.oid_partner
                                    user_id = pwd.data.user_id
                                    token = pwd.data.token
                                }
                                findViewById<TimeButtonNew>(R.id.get_code).setiFlag(1)
                                findViewById<TimeButtonNew>(R.id.get_code).setTextColor(Color.parseColor("#CDCDCD"))
                                findViewById<TimeButtonNew>(R.id.get_code).startCalTime()
                                showToastMsg("发送验证码成功")
                            } else {
                                showToastMsg(jsonObject["message"].toString())
                            }
                        } catch (e: JSONException) {
                            showToastMsg(e.toString())
                        } catch (e: IOException) {
                            showToastMsg(e.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (loadingPopup != null)
                            loadingPopup!! .dismiss()
                        showToastMsg(e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    //绑卡输入验证码之后的验证
    private fun postBindCardConfirm() {
        // Sends orderId, cardNo and the code text as typed. The emptiness check trimmed it, but
        // the untrimmed value is what goes out. Every failure path calls repeatSendCode before its
        // toast.
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postNewPayBindCardConfirm(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                orderId,
                intent.getStringExtra("cardNo"),
                findViewById<EditText>(R.id.code_number).text.toString()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseBody) {
                    if (loadingPopup != null) loadingPopup!! .dismiss()
                    try {
                        val reData = String(t.bytes())
                        val jsonObject = JSONObject(reData)
                        if ("2000" == jsonObject["code"].toString()) {
                            // This local intent shadows the activity's intent property inside the
                            // callback.
                            val intent = Intent(
                                this@AlWalletVertifyBindActivity,
                                BindCardResultActivity::class.java
                            )
                            startActivity(intent)
                            // The events are posted before finish(), so their subscribers run
                            // while this screen is still closing; BindCardBack is the same event
                            // the back dialog posts.
                            EventBus.getDefault().post(RefreshBankList())
                            EventBus.getDefault().post(BindCardBack())
                            finish()
                        } else {
                            // The code field is cleared and a silent resend replaces orderId
                            // before the server's message is shown.
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, "数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null)
                        loadingPopup!! .dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, e.toString())
                }

                override fun onComplete() {}
            })
    }

    //闪账存钱输入验证码之后的验证
    fun postNewPaySave() {
        // Confirms with merOrderId, ncountOrderId and the typed code. On success it posts
        // RefreshShandeWalletInfo and BackShanDeSave, shows a success toast and finishes; on
        // failure it resends a code like the bind flow.
        if (loadingPopup != null) loadingPopup!!.show()
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postShanDeSaveNewConfirm(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                merOrderId,
                ncountOrderId,
                findViewById<EditText>(R.id.code_number).text.toString()
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseBody) {
                    if (loadingPopup != null) {
                        loadingPopup!! .dismiss()
                    }
                    try {
                        val reData = String(t.bytes())
                        val jsonObject = JSONObject(reData)
                        if ("2000" == jsonObject["code"].toString()) {
                            EventBus.getDefault().post(RefreshShandeWalletInfo())
                            EventBus.getDefault().post(BackShanDeSave())
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 1, "充值成功")
                            finish()
                        } else {
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, "数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null)
                        loadingPopup!! .dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, e.toString())
                }

                override fun onComplete() {}
            })
    }

    //转账输入验证码之后的验证
    fun postNewPayTrans() {
        if (loadingPopup != null) loadingPopup!!.show()
        // Uses the same postShanDeSaveNewConfirm endpoint and arguments as postNewPaySave. Success
        // differs only by posting FinishSendChargePage and finishing without a toast.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postShanDeSaveNewConfirm(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    merOrderId,
                    ncountOrderId,
                    findViewById<EditText>(R.id.code_number).text.toString()
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseBody) {
                    if (loadingPopup != null) loadingPopup!! .dismiss()
                    try {
                        val reData = String(t.bytes())
                        val jsonObject = JSONObject(reData)
                        if ("2000" == jsonObject["code"].toString()) {
                            EventBus.getDefault().post(FinishSendChargePage())
                            finish()
                        } else {
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, "数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null)
                        loadingPopup!! .dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 0, e.toString())
                }

                override fun onComplete() {}
            })
    }

    //忘记支付密码验证码的验证
    private fun vertifyPhoneCode() {
        // Checks the typed code against the phone stored in preferences, passing a constant 6.
        // This flow does not call repeatSendCode when the check fails.
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface::class.java)
            .postVerCode(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""),
                PreferencesUtils.getString(this, "user_phone", ""), findViewById<EditText>(R.id.code_number).text.toString(), 6
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseBody) {
                    loadingPopup!! .dismiss()
                    try {
                        val jsonObject = JSONObject(String(t.bytes()))
                        if ("2000" == jsonObject["code"].toString()) {
                            // Opens AlWalletSetPwdActivity with fromType 8, walletType 1 and the
                            // verified code. This screen stays open behind it unless a
                            // FinishVertifyBindPage post closes it.
                            startActivity(
                                Intent(this@AlWalletVertifyBindActivity, AlWalletSetPwdActivity::class.java).putExtra(
                                        "fromType",
                                        8
                                ).putExtra("walletType", 1).putExtra("phoneCode", findViewById<EditText>(R.id.code_number).text.toString())
                            )
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null)
                        loadingPopup!! .dismiss()
                    showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    //零钱钱包忘记密码之后的验证码验证
    private fun vertifyWalletPhoneCode() {
        // A blank PassGuard password stops the submit before any request or loading popup.
        if (findViewById<PassGuardEdit>(R.id.password_edit).text.toString().trim().isEmpty()) {
            showToastMsg("支付密码不能为空")
            return
        }
        if (loadingPopup != null)
            loadingPopup!!.show()
        // Sends the PassGuard ciphertext, or "" when it is null, along with randKey from
        // getPassGuardParams, the token, oid_partner and user_id from phoneSendGiftWalletCode, and
        // the typed code. If either earlier request has not succeeded, the matching values go out
        // empty.
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
                .postForgetPwdVer(
                        HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", ""),
                        if (findViewById<PassGuardEdit>(R.id.password_edit).rsaaesCiphertext != null && findViewById<PassGuardEdit>(
                                    R.id.password_edit
                                ).rsaaesCiphertext != ""
                        ) findViewById<PassGuardEdit>(R.id.password_edit).rsaaesCiphertext else "",
                        randKey, token, findViewById<EditText>(R.id.code_number).text.toString(), oid_partner, user_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: ResponseBody) {
                        loadingPopup!! .dismiss()
                        try {
                            val reData = String(t.bytes())
                            val jsonObject = JSONObject(reData)
                            if ("2000" == jsonObject["code"].toString()) {
                                // A success toast is shown and the screen closes; nothing is
                                // posted on the bus here.
                                ToastUtil.showCenterConnerBlackToast(this@AlWalletVertifyBindActivity, 1, "支付密码修改成功")
                                finish()
                            } else {
                                showToastMsg(jsonObject["message"].toString())
                            }
                        }  catch (e: JSONException) {
                            showToastMsg(e.toString())
                        } catch (e: IOException) {
                            showToastMsg(e.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (loadingPopup != null)
                            loadingPopup!! .dismiss()
                        showToastMsg(e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * super.onBackPressed is never called; every path ends in finish() or, for flow 0, waits for
     * the dialog's answer.
     */
    override fun onBackPressed() {
        if (fromType == 0) {
            XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(CommonSecondWithTitlePopup(this, object : CommonSecondWithTitlePopup.OnCallBackListener {
                        // Confirming posts BindCardBack, which postBindCardConfirm also posts on
                        // success, then closes the screen. Cancel leaves the screen open.
                        override fun sure() {
                            EventBus.getDefault().post(BindCardBack())
                            finish()
                        }

                        override fun cancel() {}
                    }, "提示", "是否放弃绑卡？", "取消", "确定")).show()
        } else {
            finish()
        }
    }

    /**
     * Called only from the three confirm methods after a failure: it clears the code, refocuses
     * it, reopens the keyboard and requests a new code. For flows 0–2 the resend is silent, so the
     * running countdown is not restarted.
     */
    private fun repeatSendCode() {
        findViewById<EditText>(R.id.code_number).setText("")
        findViewById<EditText>(R.id.code_number).requestFocus()
        CommonUtils.showSoftInputAdd(this, findViewById<EditText>(R.id.code_number))
        if (fromType == 0) {
            phoneSendCode(false)
        } else if (fromType == 1){
            phoneSendCodeTwo(false)
        } else if (fromType == 2){
            phoneSendCodeThree(false)
        } else if (fromType == 3){
            phoneSendCodeFour()
        } else if (fromType == 4){
            phoneSendGiftWalletCode()
        }
    }

    /**
     * Unregistering stops bus events from reaching a finished screen, and clearTimer stops
     * get_code's countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        findViewById<TimeButtonNew>(R.id.get_code).clearTimer()
    }

    /**
     * The static initializer loads libPassGuard before the class is used. If the native library is
     * missing, System.loadLibrary throws UnsatisfiedLinkError.
     */
    companion object {
        init {
            System.loadLibrary("PassGuard")
        }
    }
}
