/*
 * Runs the SMS-code step for four payment flows, chosen by the fromType extra: binding a card,
 * recharging, transferring, and resetting the payment password. initView reads order ids and flow
 * data from the launching intent, wires the code field, the next button and the resend button, and
 * starts the resend countdown. Each send method stores the order ids the server returns into
 * fields, and the matching confirm method later posts those fields with the typed code. A failed
 * confirm in the first three flows clears the field and requests a fresh code through
 * repeatSendCode. EventBus events reset the resend button and close the page, and a global layout
 * listener scrolls the layout so the next button stays above the soft keyboard.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.BindCardSendCode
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
import com.garmetra.saybox.http.RedPacket_Interface
import com.garmetra.saybox.http.UserInfo_Interface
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
import kotlinx.android.synthetic.main.activity_newpay_vertifybind.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * =======================================
 * Describe:新闪电付绑卡界面
 * =======================================
 */
class NewPayVertifyBindActivity : BaseActivityWithTitleBar() {

    /**
     * Every dispatch in this class branches on this value. It is read from the "fromType" extra
     * with default 0, so a missing extra runs the card-binding flow. A value outside 0..3 matches
     * no branch: the tip text keeps its layout default, and the next button, the IME action and
     * the resend button call nothing, though the countdown in initView still starts.
     */
    private var fromType = 0// 0:绑卡 1:充值 2:转账 3:忘记支付密码
    /**
     * Set by buttonBeyondKeyboardLayout and set to null once the listener has removed itself from
     * mTreeObserver.
     */
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener?= null
    /**
     * The root's observer at the moment the listener was added, kept so the listener can later
     * remove itself from it.
     */
    private var mTreeObserver: ViewTreeObserver?= null
    /**
     * The last scroll offset applied to the root layout, in pixels. It is the distance the
     * button's bottom sits below the visible frame, plus 20dp.
     */
    private var mButtonHeight = 0
    /**
     * postBindCardConfirm sends this value. It starts from the "orderId" extra and is replaced by
     * the ncountOrderId of each successful phoneSendCode response that carries data.
     */
    private var orderId = "" //流水号
    /**
     * postNewPaySave and postNewPayTrans post this together with ncountOrderId. Both start from
     * intent extras and are replaced together by each successful phoneSendCodeTwo or
     * phoneSendCodeThree response that carries data.
     */
    private var merOrderId = "" //流水号
    private var ncountOrderId = "" //流水号

    /**
     * A loading dialog without animation, built in initView. Every network method shows it before
     * its request and dismisses it in both onNext and onError.
     */
    private var loadingPopup : BasePopupView?= null

    override fun setRes() {
        res = R.layout.activity_newpay_vertifybind
    }

    override fun initData() {
    }

    /**
     * Order matters only for the last steps: the click listener on get_code is attached after
     * performClick, and focus is requested last, after a delay.
     */
    override fun initView() {
        // The check matters because EventBus throws when the same subscriber registers twice.
        // onDestroy performs the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        tv_bar_title.text = "验证手机号"
        loadingPopup = (XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation))
            .hasShadowBg(false)
            .asLoading("正在加载中")
        // Only the two views are needed here, so this can run before the intent is read. The
        // listener does its work later, on layout passes when the keyboard opens.
        buttonBeyondKeyboardLayout(canmove_container, shande_bindcard_next)
        // A missing string extra becomes an empty string rather than null before it is stored in
        // the id fields.
        orderId = intent.getStringExtra("orderId") ?: ""
        merOrderId = intent.getStringExtra("merOrderId") ?: ""
        ncountOrderId = intent.getStringExtra("ncountOrderId") ?: ""
        fromType = intent.getIntExtra("fromType",0)
        // Flow 0 keeps the tip text from the layout. Only flows 1 to 3 replace it.
        if (fromType == 1){
            vertify_tip.text = "充值需进行短信确认"
        }else if (fromType == 2){
            vertify_tip.text = "转账需进行短信确认"
        }else if (fromType == 3){
            vertify_tip.text = "忘记密码需进行短信确认"
        }
        get_code.setiFlag(2)
        code_number.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // This only dims the next button to half opacity while the trimmed input is blank. The
            // button stays clickable, and its click handler repeats the blank check itself.
            // Clearing the field in repeatSendCode also passes through here and dims the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val newPhotoContentValue = s.toString()
                if (newPhotoContentValue.trim().isNotEmpty()) {
                    shande_bindcard_next.alpha = 1.0f
                } else {
                    shande_bindcard_next.alpha = 0.5f
                }
            }
        })
        code_number.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the search action key submits, using the same fromType dispatch as the next
                // button. Unlike the button, a blank code shows a toast here.
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    val found = code_number.text.toString()
                    if(found.trim().isNotEmpty()){
                        if (fromType == 0){
                            postBindCardConfirm()
                        }else if (fromType == 1){
                            postNewPaySave()
                        }else if (fromType == 2){
                            postNewPayTrans()
                        }else if (fromType == 3){
                            vertifyPhoneCode()
                        }
                    }else{
                        showToastMsg("验证码不能为空哦")
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for the key still runs.
                return false
            }
        })
        shande_bindcard_next.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val found = code_number.text.toString()
                // A blank code is ignored here without any toast.
                if(found.trim().isNotEmpty()){
                    if (fromType == 0){
                        postBindCardConfirm()
                    }else if (fromType == 1){
                        postNewPaySave()
                    }else if (fromType == 2){
                        postNewPayTrans()
                    }else if (fromType == 3){
                        vertifyPhoneCode()
                    }
                }
            }
        })

        // In the password-reset flow this page requests the code itself on entry, and the resend
        // button repeats that same call.
        if (fromType == 3){
            phoneSendCodeFour()
            get_code.setOnClickListener { phoneSendCodeFour() }
        }else{
            // This runs before this class attaches its own click listener below, so it reaches
            // none of the phoneSendCode methods. In flows 0 to 2 this class makes no code request
            // on entry. The ids come from the intent and the countdown starts at once.
            get_code.performClick()
            get_code.setiFlag(1)
            // Grey text marks the button as counting down. The TimeEvent handler later restores
            // the dark color and the 重新获取 label.
            get_code.setTextColor(Color.parseColor("#CDCDCD"))
            get_code.startCalTime()
            // Resend calls the send method that matches the flow with tips shown, so a successful
            // resend restarts the countdown and toasts.
            get_code.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    if (fromType == 0){
                        phoneSendCode()
                    }else if (fromType == 1){
                        phoneSendCodeTwo()
                    }else if (fromType == 2){
                        phoneSendCodeThree()
                    }else if (fromType == 3){
                        phoneSendCodeFour()
                    }
                }
            })
        }
        // Focus and the keyboard are requested 500 ms later, when the posted runnable runs.
        // Opening the keyboard then triggers the layout listener from buttonBeyondKeyboardLayout,
        // which lifts the next button.
        code_number.postDelayed(object : Runnable{
            override fun run() {
                code_number.requestFocus()
                CommonUtils.showSoftInputAdd(this@NewPayVertifyBindActivity,code_number)
            }
        },500)
    }

    /**
     * 收到计时事件，恢复获取验证码按钮
     * @param timeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(timeEvent: TimeEvent) {
        // Runs on the main thread for each TimeEvent and resets only the color and label. The
        // click listener set in initView stays attached the whole time.
        get_code.setTextColor(Color.parseColor("#2C2F36"))
        get_code.text = "重新获取"
    }

    /**
     * 关闭页面
     * @param finishVertifyBindPage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishVertifyBindPage: FinishVertifyBindPage) {
        // Lets another page close this one through EventBus. vertifyPhoneCode leaves this page
        // open when it starts ShandeSetPwdActivity, so this event or back is what closes it
        // afterwards.
        finish()
    }

    /**
     * On each layout pass the visible window frame is compared with the decor view height, and a
     * hidden part larger than a third of that height counts as an open keyboard. Example: decor
     * height 2000 px and visible bottom 1200 px give a difference of 800, which is above 666, so
     * the keyboard counts as open. A button bottom at 1250 px with density 3 then gives
     * mButtonHeight = 1250 - 1200 + 60 = 110, and root scrolls up by 110 px. A smaller difference
     * scrolls root back to 0.
     */
    private fun buttonBeyondKeyboardLayout(root: View, button: View?) {
        mListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            //r will be populated with the coordinates of your view that area still visible.
            window.decorView.getWindowVisibleDisplayFrame(r)
            // r.bottom is the lowest visible pixel. Everything below it is covered by the keyboard
            // or by system bars.
            val heightDiff = window.decorView.height - r.bottom
            //check if the hidden part of the screen takes more than 1/3 of the screen height
            //this way we can know if the keyboard is shown or hidden
            if (heightDiff > window.decorView.height / 3) {
                //keyboard is shown
                //get the button's coordinates.
                val arr = IntArray(2)
                // The only caller passes shande_bindcard_next, so the non-null assertion holds for
                // that call.
                button!!.getLocationInWindow(arr)
                // Window coordinates include the root's scroll offset. After the 110 px scroll in
                // the example, the button's bottom reads 1140.
                val buttonBottomCoordinate = arr[1] + button.height

                //if the visible part of the screen bottom side is BELOW the button, stop listening unless scrolled; otherwise scroll the button above the keyboard
                if (r.bottom > buttonBottomCoordinate) {
                    // In the example, 1140 is less than 1200, so the pass returns here with
                    // scrollY at 110 and the listener stays attached.
                    if (root.scrollY == 0) {
                        // Removal is attempted only on a live observer that still has a listener
                        // set, because a ViewTreeObserver that is no longer alive throws when
                        // used.
                        if (mListener != null && mTreeObserver != null && mTreeObserver!!.isAlive) {
                            mTreeObserver!!.removeOnGlobalLayoutListener(mListener)
                        }
                        // Once the button fits above the keyboard without scrolling, the listener
                        // is removed and nulled for good. While the layout is scrolled it stays,
                        // so the reset to 0,0 below still runs when the keyboard hides.
                        mListener = null
                    }
                    return@OnGlobalLayoutListener
                }
                // The extra 20dp leaves the button's bottom 20dp above the visible bottom instead
                // of flush with it.
                mButtonHeight = buttonBottomCoordinate - r.bottom + dpToPx(20)
                // scrollTo sets an absolute offset, so repeated layout passes with the keyboard
                // open do not accumulate scroll.
                root.scrollTo(0, mButtonHeight)
            } else {
                //keyboard is hidden so we scroll the layout to its original position(0,0 in this case)
                root.scrollTo(0, 0)
            }
        }
        mTreeObserver = root.viewTreeObserver
        mTreeObserver?.addOnGlobalLayoutListener(mListener)
    }

    /**
     * The result is rounded to the nearest pixel: 20dp is 55 px at density 2.75 and 30 px at
     * density 1.5.
     */
    private fun dpToPx(dp: Int): Int {
        val displayMetrics = resources.displayMetrics
        return Math.round(dp * (displayMetrics.density))
    }

    /**
     * 发送短信验证码
     * isShowTip:是否显示报错信息 默认显示
     */
    private fun phoneSendCode(isShowTip:Boolean = true) {
        // Requests the card-binding SMS with the card number, name and phone from the intent. With
        // isShowTip false, as repeatSendCode passes, a success neither restarts the countdown nor
        // toasts, and every error stays silent. orderId is still updated either way.
        loadingPopup?.show()
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val system = HeaderConfig.getInstance().system
        val signToken = PreferencesUtils.getString(this, "user_signtoken", "")
        val cardNo = intent.getStringExtra("cardNo")
        val userName = intent.getStringExtra("userName")
        val phone = intent.getStringExtra("phone")
        uii.postNewPayBindCard(
            system, signToken, cardNo, userName, phone
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        // bytes() reads the whole body. An IOException from it is caught below,
                        // alongside the JSON errors.
                        val data = rb.bytes()
                        val result = String(data, Charsets.UTF_8)
                        val obj = JSONObject(result)
                        // The text is parsed twice: JSONObject checks the code, and only on
                        // success does Gson map the same text to a bean. A missing code or message
                        // key makes get throw JSONException, which is handled by the catch below.
                        if ("2000" == obj["code"].toString()) {
                            val ret = Gson().fromJson(
                                result,
                                BindCardSendCode::class.java
                            )//使用GSON解析
                            if (ret.data != null){
                                val datas = ret.data
                                // The response's ncountOrderId is stored in orderId, which
                                // postBindCardConfirm sends with the typed code.
                                orderId = datas.ncountOrderId
                            }
                            if (isShowTip){
                                get_code.setiFlag(1)
                                get_code.setTextColor(Color.parseColor("#CDCDCD"))
                                get_code.startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            if (isShowTip){
                                showToastMsg(obj["message"].toString())
                            }
                        }
                    } catch (e: JSONException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    if (isShowTip){
                        showToastMsg(t.toString())
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 发送短信验证码(充值)
     * isShowTip:是否显示报错信息 默认显示
     */
    private fun phoneSendCodeTwo(isShowTip:Boolean = true) {
        // Requests the recharge SMS with the amount and bank id from the intent and the stored
        // user_id. Unlike phoneSendCode, a non-2000 message is toasted even when isShowTip is
        // false, so a resend from repeatSendCode can still show it.
        loadingPopup?.show()
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val system = HeaderConfig.getInstance().system
        val signToken = PreferencesUtils.getString(this, "user_signtoken", "")
        val amount = intent.getStringExtra("amount")
        val bankId = intent.getStringExtra("bankId")
        uii.postShanDeSaveNew(system,signToken,amount,bankId,PreferencesUtils.getString(this, "user_id", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        val data = rb.bytes()
                        val result = String(data, Charsets.UTF_8)
                        val obj = JSONObject(result)
                        if ("2000" == obj["code"].toString()) {
                            val ret = Gson().fromJson(
                                result,
                                SaveMoneyPre::class.java
                            )//使用GSON解析
                            if (ret.data != null){
                                val datas = ret.data
                                merOrderId = datas.merOrderId
                                ncountOrderId = datas.ncountOrderId
                            }
                            if (isShowTip){
                                get_code.setiFlag(1)
                                get_code.setTextColor(Color.parseColor("#CDCDCD"))
                                get_code.startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            showToastMsg(obj["message"].toString())
                        }
                    } catch (e: JSONException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    if (isShowTip){
                        showToastMsg(t.toString())
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 发送短信验证码(转账)
     * isShowTip:是否显示报错信息 默认显示
     */
    private fun phoneSendCodeThree(isShowTip:Boolean = true) {
        // Requests the transfer SMS through RedPacket_Interface. It sends the amount, blessing
        // words, target id and card number from the intent, plus a literal 1. Like
        // phoneSendCodeTwo, it stores merOrderId and ncountOrderId from a SaveMoneyPre response,
        // here for postNewPayTrans. It also toasts a non-2000 message whatever isShowTip is.
        loadingPopup?.show()
        // The amount string goes through convertToFloat with 0.0f as the fallback, and the
        // returned Float is sent in its toString form, so 10.0f goes out as "10.0".
        RetrofitServiceManager.getInstance().create(RedPacket_Interface::class.java)
            .postSendChargeByXsBank(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(
                    this,
                    "user_signtoken",
                    ""
                ), StringConvertUtil.convertToFloat(intent.getStringExtra("moneyRes"),0.0f).toString(),
                intent.getStringExtra("blessingWords"),
                intent.getStringExtra("targetId"),
                intent.getStringExtra("cardNo"),1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        val data = rb.bytes()
                        val result = String(data, Charsets.UTF_8)
                        val obj = JSONObject(result)
                        if ("2000" == obj["code"].toString()) {
                            val ret = Gson().fromJson(
                                result,
                                SaveMoneyPre::class.java
                            )//使用GSON解析
                            if (ret.data != null){
                                val datas = ret.data
                                merOrderId = datas.merOrderId
                                ncountOrderId = datas.ncountOrderId
                            }
                            if (isShowTip){
                                get_code.setiFlag(1)
                                get_code.setTextColor(Color.parseColor("#CDCDCD"))
                                get_code.startCalTime()
                                showToastMsg("发送验证码成功")
                            }
                        } else {
                            showToastMsg(obj["message"].toString())
                        }
                    } catch (e: JSONException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        if (isShowTip) {
                            showToastMsg(e.toString())
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    if (isShowTip){
                        showToastMsg(t.toString())
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 发送短信验证码(忘记密码)
     */
    private fun phoneSendCodeFour() {
        // Requests the password-reset SMS with only the token and an empty third argument, and it
        // stores no ids. It has no isShowTip switch, so every call restarts the countdown on
        // success and shows every toast.
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(RedPacket_Interface::class.java)
            .postSendCodeToForget(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(
                    this,
                    "user_signtoken",
                    ""
                ), "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        val data = rb.bytes()
                        val result = String(data, Charsets.UTF_8)
                        val obj = JSONObject(result)
                        if ("2000" == obj["code"].toString()) {
                            get_code.setiFlag(1)
                            get_code.setTextColor(Color.parseColor("#CDCDCD"))
                            get_code.startCalTime()
                            showToastMsg("发送验证码成功")

                        } else {
                            showToastMsg(obj["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                }

                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(t.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * 验证码绑卡确认
     */
    private fun postBindCardConfirm() {
        // Confirms the binding with orderId, the card number and the typed code. On code 2000 it
        // opens BindCardResultActivity, posts RefreshBankList and BindCardBack, then finishes. Any
        // other code, a parse error or a network error first calls repeatSendCode, which clears
        // the field and requests a new code, and then shows the toast.
        loadingPopup?.show()
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val system = HeaderConfig.getInstance().system
        val signToken = PreferencesUtils.getString(this, "user_signtoken", "")
        val cardNo = intent.getStringExtra("cardNo")
        uii.postNewPayBindCardConfirm(
            system, signToken, orderId, cardNo, code_number.text.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val data = rb.bytes()
                        val result = String(data, Charsets.UTF_8)
                        val obj = JSONObject(result)
                        if ("2000" == obj["code"].toString()) {
                            startActivity(Intent(this@NewPayVertifyBindActivity, BindCardResultActivity::class.java))
                            EventBus.getDefault().post(RefreshBankList())
                            EventBus.getDefault().post(BindCardBack())
                            finish()
                        } else {
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,obj["message"].toString())
                        }
                    } catch (e: JSONException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,"数据解析异常")
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,"数据解析异常")
                    }
                }

                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,t.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * 验证码确认充值
     */
    fun postNewPaySave() {
        // Confirms a recharge by posting merOrderId, ncountOrderId and the typed code. On 2000 it
        // posts RefreshShandeWalletInfo and BackShanDeSave, toasts success and finishes. Failures
        // take the same clear-and-resend path as postBindCardConfirm.
        loadingPopup?.show()
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val system = HeaderConfig.getInstance().system
        val signToken = PreferencesUtils.getString(this, "user_signtoken", "")
        uii.postShanDeSaveNewConfirm(system, signToken, merOrderId, ncountOrderId, code_number.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val data = rb.bytes()
                        val result = String(data, Charsets.UTF_8)
                        val obj = JSONObject(result)
                        if ("2000" == obj["code"].toString()) {
                            EventBus.getDefault().post(RefreshShandeWalletInfo())
                            EventBus.getDefault().post(BackShanDeSave())
                            ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,1,"充值成功")
                            finish()
                        } else {
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,obj["message"].toString())
                        }
                    } catch (e: JSONException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,"数据解析异常")
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,"数据解析异常")
                    }
                }

                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,t.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * 验证码转账
     */
    fun postNewPayTrans() {
        // Uses the same postShanDeSaveNewConfirm call and the same ids as postNewPaySave. Only the
        // success handling differs: it posts FinishSendChargePage and finishes without a toast.
        loadingPopup?.show()
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val system = HeaderConfig.getInstance().system
        val signToken = PreferencesUtils.getString(this, "user_signtoken", "")
        uii.postShanDeSaveNewConfirm(system, signToken, merOrderId, ncountOrderId, code_number.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val data = rb.bytes()
                        val result = String(data, Charsets.UTF_8)
                        val obj = JSONObject(result)
                        if ("2000" == obj["code"].toString()) {
                            EventBus.getDefault().post(FinishSendChargePage())
                            finish()
                        } else {
                            repeatSendCode()
                            ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,obj["message"].toString())
                        }
                    } catch (e: JSONException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,"数据解析异常")
                    } catch (e: IOException) {
                        repeatSendCode()
                        ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,"数据解析异常")
                    }
                }

                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    repeatSendCode()
                    ToastUtil.showCenterConnerBlackToast(this@NewPayVertifyBindActivity,0,t.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * 验证码前往设置密码
     */
    private fun vertifyPhoneCode() {
        // Checks the reset code with the server. On 2000 it opens ShandeSetPwdActivity with
        // fromType 8, walletType 1 and the verified code as phoneCode, without finishing this
        // page. A failure only toasts: the typed code stays in the field and no new code is
        // requested.
        loadingPopup?.show()
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val system = HeaderConfig.getInstance().system
        val signToken = PreferencesUtils.getString(this, "user_signtoken", "")
        uii.postNewPayVertifyCode(system, signToken, code_number.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup!!.dismiss()
                    try {
                        val data = rb.bytes()
                        val result = String(data, Charsets.UTF_8)
                        val obj = JSONObject(result)
                        if ("2000" == obj["code"].toString()) {
                            startActivity(Intent(this@NewPayVertifyBindActivity, ShandeSetPwdActivity::class.java)
                                .putExtra("fromType",8).putExtra("walletType",1)
                                .putExtra("phoneCode",code_number.text.toString())
                            )
                        } else {
                            showToastMsg(obj["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                }

                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(t.toString())
                }

                override fun onComplete() {}
            })

    }

    /**
     * In the binding flow, back first asks for confirmation. Only 确定 posts BindCardBack and
     * finishes, while 取消 leaves the page open. Other flows finish at once. The base implementation
     * is not called, so on back this page closes only through finish.
     */
    override fun onBackPressed() {
        if (fromType == 0){
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    CommonSecondWithTitlePopup(
                        this,
                        object : CommonSecondWithTitlePopup.OnCallBackListener {
                            override fun sure() {
                                EventBus.getDefault().post(BindCardBack())
                                finish()
                            }

                            override fun cancel() {
                            }

                        },
                        "提示", "是否放弃绑卡？", "取消", "确定"
                    )
                )
                .show()
        }else{
            finish()
        }
    }


    /**
     * 清空验证码并重新发送
     */
    private fun repeatSendCode() {
        // Called after a failed confirm in flows 0 to 2. Clearing the field also dims the next
        // button through the TextWatcher, and the keyboard is reopened on the field. The resend
        // passes isShowTip false, so in flow 0 it gives no feedback and does not restart the
        // countdown. Flows 1 and 2 still toast a server message on failure.
        code_number.setText("")
        code_number.requestFocus()
        CommonUtils.showSoftInputAdd(this,code_number)
        if (fromType == 0){
            phoneSendCode(false)
        }else if (fromType == 1){
            phoneSendCodeTwo(false)
        }else if (fromType == 2){
            phoneSendCodeThree(false)
        }else if (fromType == 3){
            phoneSendCodeFour()
        }
    }

    /**
     * Undoes the EventBus registration from initView so events stop reaching this activity, then
     * clears the resend button's timer that startCalTime started.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        get_code.clearTimer()
    }
}
