/*
 * Runs the add-bank-card screen: it collects a card number and phone, shows the holder's name with
 * all but its first character masked, and sends one of two requests. Three text and click handlers
 * repeat one check to set the next button's alpha: card number and phone non-empty and isAccept
 * equal to 1. The code button calls phoneSendCode and starts a 60-second countdown, and a success
 * response opens the verification screen. The next button calls postBindCardNew, which posts two
 * refresh events on success and then opens the result screen. The subscriptions, the countdown and
 * the EventBus registration are all released in onDestroy.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.graphics.Rect
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.BindCardInfo
import com.garmetra.saybox.bean.BindCardSendCode
import com.garmetra.saybox.common.BaseTitleWithRightActivity
import com.garmetra.saybox.event.BindCardBack
import com.garmetra.saybox.event.RefreshBankList
import com.garmetra.saybox.event.RefreshMineBindCard
import com.garmetra.saybox.http.ConnectionIp
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.StringUtils.StringUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlinx.android.synthetic.main.activity_shande_bindcard.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class ShanDeBindCardActivtiy : BaseTitleWithRightActivity() {
    /**
     * Set to true when a code tap starts the countdown and reset in onFinish. While it is true,
     * further taps on the code button return early, and clearing the phone field does not dim that
     * button.
     */
    private var isGetCode = false
    /**
     * Built in initView to run for 60000 ms with a tick every 1000 ms. It is started by the code
     * button and cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Built once in initView and reused: each request shows it first and hides it in onNext or
     * onError.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Layout listener created in buttonBeyondKeyboardLayout and attached to root_container's
     * observer, which is kept in mTreeObserver.
     */
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mTreeObserver: ViewTreeObserver? = null
    /**
     * Holds every subscription made by the three request methods, so onDestroy can dispose them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The agreement toggle. It starts at 1, and only the value 1 lets the next button send a
     * request.
     */
    private var isAccept = 1    //0非选中   1选中

    override fun setRes() {
        res = R.layout.activity_shande_bindcard
    }

    override fun initData() {

    }

    /**
     * Runs on the main thread. Any BindCardBack posted while this activity is registered (from
     * initView until onDestroy) closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(bindCardBack: BindCardBack) {
        finish()
    }

    override fun initView() {
        // EventBus refuses to register the same subscriber twice, so registration happens only
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        tv_bar_title.text = "添加银行卡"
        right_bar_title_tv.text = "支持银行"
        right_bar_title_tv.setOnClickListener {
            startActivity(
                Intent(
                    this@ShanDeBindCardActivtiy,
                    CommonWebActivity::class.java
                ).putExtra(
                    "url",
                    ConnectionIp.WAP_SUPPORT_BANK
                )
            )
        }
        right_bar_title_tv.visibility = View.GONE
        // Shows a loading dialog with no animation and no shadow behind it. The same instance is
        // shown and dismissed by every request.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")

        buttonBeyondKeyboardLayout()

        // The name row is filled only when the intent carries a non-empty userName; otherwise the
        // whole row is hidden.
        if (StringUtils.isNotEmpty(intent.getStringExtra("userName"))) {
            var realName = ""
            // Takes the intent's userName first, then the stored wallet_realname, and otherwise an
            // empty string.
            realName = if (StringUtils.isNotEmpty(intent.getStringExtra("userName"))) {
                intent.getStringExtra("userName") ?: ""
            } else if (StringUtils.isNotEmpty(PreferencesUtils.getString(this@ShanDeBindCardActivtiy, "wallet_realname", ""))) {
                PreferencesUtils.getString(this@ShanDeBindCardActivtiy, "wallet_realname", "")
            } else {
                ""
            }

            // Mask every character of the name except the first one
            if (realName.isNotEmpty()) {
                // A name that already contains an asterisk is treated as masked and shown
                // unchanged.
                if (!realName.contains("*")) {
                    val fontCount = realName.length
                    var name = realName.substring(0, 1)
                    if (fontCount > 0) {
                        // For a three-character name the loop runs for i = 1 and 2, so the result
                        // is the first character followed by two asterisks.
                        for (i in 1..fontCount - 1) {
                            name += "*"
                        }
                    }
                    realName = name
                }
            }
            shande_bindcard_name.text = realName
        } else {
            shande_bindcard_nameparent.visibility = View.GONE
        }

        // Each tick shows the remaining whole seconds: for example, 45300 ms left gives 45300 /
        // 1000 = 45 and the text 45s.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished == 0L) {
                    isGetCode = false
                    if (shande_bindcard_phone.toString().isNotEmpty()) {
                        shande_getcode.alpha = 1.0f
                    } else {
                        shande_getcode.alpha = 0.5f
                    }
                    shande_getcode.text = "获取验证码"
                } else {
                    shande_getcode.text = "${(millisUntilFinished / 1000).toInt()}" + "s"
                }
            }

            // Clears isGetCode so the code button accepts taps again, sets its alpha from the
            // phone view, and restores its label.
            override fun onFinish() {
                isGetCode = false
                if (shande_bindcard_phone.toString().isNotEmpty()) {
                    shande_getcode.alpha = 1.0f
                } else {
                    shande_getcode.alpha = 0.5f
                }
                shande_getcode.text = "获取验证码"
            }
        }

        shande_bindcard_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A count of zero means characters were removed, not added. Returning here means
                // spaces are added only while typing, so a backspace does not put back the space
                // it just removed.
                if (count<=0)
                    return
                if (s.toString().trim().isEmpty())
                    return
                // Insert a space after every group of four digits
                if (s.toString().length==4||s.toString().length==9||s.toString().length==14||s.toString().length==19){
                    // The lengths include the spaces added earlier. Typing the fourth digit gives
                    // "1234 ", four more digits reach length 9 and give "1234 5678 ", and so on.
                    // setText calls this watcher again with the new length (5, 10, …), which
                    // matches no case, so the watcher does not loop.
                    shande_bindcard_num.setText(s.toString()+" ")
                    // setText moves the cursor to the start, so it is moved back to the end of the
                    // text.
                    shande_bindcard_num.setSelection(shande_bindcard_num.text.toString().length)
                }
                // Alpha only shows whether the button is enabled. The click handler checks the
                // same condition again before sending anything.
                if (shande_bindcard_num.text.toString().length > 0 && shande_bindcard_phone.text.toString().length > 0 && isAccept == 1) {
                    shande_bindcard_next.alpha = 1.0f
                } else {
                    shande_bindcard_next.alpha = 0.5f
                }
            }

        })

        shande_bindcard_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The same check as in the card watcher, so a change in either field updates the
                // next button.
                if (shande_bindcard_num.text.toString().length > 0 && shande_bindcard_phone.text.toString().length > 0 && isAccept == 1) {
                    shande_bindcard_next.alpha = 1.0f
                } else {
                    shande_bindcard_next.alpha = 0.5f
                }
                if (s.toString().length > 0) {
                    shande_getcode.alpha = 1.0f
                } else {
                    // During a countdown the code button keeps its alpha, even when the phone
                    // field is emptied.
                    if (!isGetCode) {
                        shande_getcode.alpha = 0.5f
                    }
                }
            }
        })

        shande_bindcard_deal.setOnClickListener {
            // Switches isAccept between 0 and 1 and swaps the tick icon to match.
            when (isAccept) {
                0 -> {
                    isAccept = 1
                    shande_bindcard_dealicon.setImageResource(R.mipmap.btn_selected)
                    // Checking the box can enable next only when both fields already have text.
                    if (shande_bindcard_num.text.toString().length > 0 && shande_bindcard_phone.text.toString().length > 0 && isAccept == 1) {
                        shande_bindcard_next.alpha = 1.0f
                    } else {
                        shande_bindcard_next.alpha = 0.5f
                    }
                }
                else -> {
                    isAccept = 0
                    shande_bindcard_dealicon.setImageResource(R.mipmap.btn_unselected)
                    // Unchecking the box always dims next, whatever the fields contain.
                    shande_bindcard_next.alpha = 0.5f
                }
            }
        }

        // Opens the first agreement page in CommonWebActivity, passing its address in the url
        // extra.
        view_deal_one.setOnClickListener {
            startActivity(Intent(this@ShanDeBindCardActivtiy,CommonWebActivity::class.java).putExtra("url","https://agreements.example/userAgreement.html"))
        }
        // Opens the second agreement page the same way.
        view_deal_two.setOnClickListener {
            startActivity(Intent(this@ShanDeBindCardActivtiy,CommonWebActivity::class.java).putExtra("url","https://agreements.example/privacyAgreement.html"))
        }
        shande_bindcard_next.setOnClickListener {
            // The check is done again here because a dimmed button still receives clicks. The
            // request is sent only when both fields have text and the box is checked.
            if (shande_bindcard_num.text.toString().length > 0 && shande_bindcard_phone.text.toString().length > 0 && isAccept == 1) {
                shande_bindcard_next.alpha = 1.0f
            } else {
                shande_bindcard_next.alpha = 0.5f
                return@setOnClickListener
            }
            postBindCardNew()
        }

        shande_getcode.setOnClickListener {
            // While a countdown is running, taps are ignored.
            if (isGetCode)
                return@setOnClickListener
            // An empty phone does nothing. Otherwise the request is sent, and the flag and
            // countdown start at once, before any response arrives.
            if (shande_bindcard_phone.text.toString().isNotEmpty()) {
                phoneSendCode()
                isGetCode = true
                countDownTimer?.start()
            }
        }

    }

    /**
     * 解决键盘遮挡布局问题
     */
    private fun buttonBeyondKeyboardLayout() {
        //底部 button 被键盘遮挡，添加监听
        mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Called on every layout pass of root_container, including when the soft keyboard
            // opens or closes.
            override fun onGlobalLayout() {
                //应用可以显示的区域。此处包括应用占用的区域，包括标题栏不包括状态栏
                val r = Rect()
                // Fills r with the part of the window that can be seen, which excludes any area
                // covered by the keyboard.
                window.decorView.getWindowVisibleDisplayFrame(r)
                //键盘的高度
                val screenHeight = window.decorView.height - r.bottom
                if (screenHeight <= window.decorView.height / 3) {
                    deal_area.visibility = View.GONE
                } else {
                    deal_area.visibility = View.GONE
                }
            }
        }
        mTreeObserver = root_container.viewTreeObserver
        // The listener is added only when root_container gave an observer.
        if (null != mTreeObserver) {
            mTreeObserver!!.addOnGlobalLayoutListener(mListener)
        }
    }

    /**
     * Sends the card number, holder name and phone to postNewPayBindCard. On code 2000 with a data
     * object it opens NewPayVertifyBindActivity, and in every other case it shows a message.
     */
    private fun phoneSendCode(){
        loadingPopup?.show()
        // Picks the name with the same order as initView: intent userName, then stored
        // wallet_realname, then an empty string.
        val realName = if (StringUtils.isNotEmpty(intent.getStringExtra("userName"))) {
            intent.getStringExtra("userName") ?: ""
        } else if (StringUtils.isNotEmpty(PreferencesUtils.getString(this@ShanDeBindCardActivtiy, "wallet_realname", ""))) {
            PreferencesUtils.getString(this@ShanDeBindCardActivtiy, "wallet_realname", "")
        } else {
            ""
        }
        // The card number is trimmed and all spaces are removed, so "1234 5678" is sent as
        // "12345678". The phone is sent exactly as typed.
        val getShopListInfo =
            RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                .postNewPayBindCard(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(this@ShanDeBindCardActivtiy, "user_signtoken", ""),
                    shande_bindcard_num.text.toString().trim().replace(" ",""),
                    realName,
                    shande_bindcard_phone.text.toString()
                )

        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can change views and start activities.
        getShopListInfo.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(responseBody: ResponseBody) {
                    // The body is read once as UTF-8 and parsed twice: as a JSONObject for code
                    // and message, and with Gson into BindCardSendCode.
                    loadingPopup!!.dismiss()
                    try {
                        val str = String(responseBody.bytes(), Charsets.UTF_8)
                        val jsonResult = JSONObject(str)
                        // Compares the text form of code, so both a numeric 2000 and the string
                        // "2000" match.
                        if ("2000" == jsonResult["code"].toString()) {
                            val info = Gson().fromJson(str, BindCardSendCode::class.java)
                            if (null != info.data) {
                                // Passes on the cardNo and ncountOrderId from the response, plus
                                // the name and phone used for the request. This screen stays open.
                                startActivity(
                                    Intent(
                                        this@ShanDeBindCardActivtiy,
                                        NewPayVertifyBindActivity::class.java
                                    ).putExtra("cardNo", info.data.cardNo).putExtra(
                                        "userName",
                                        realName
                                    )
                                        .putExtra("phone", shande_bindcard_phone.text.toString())
                                        .putExtra("orderId", info.data.ncountOrderId)
                                )
                            } else {
                                // A success code without a data object is shown like a failure,
                                // using the response message.
                                showToastMsg(jsonResult["message"].toString())
                            }
                        } else {
                            showToastMsg(jsonResult["message"].toString())
                        }
                    } catch (e: JSONException) {
                        // Parse and read errors are shown as the exception's own text.
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                }

                // Network or stream errors hide the loader and show the exception text.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(e.toString())
                }
            })
    }

    /**
     * Sends to the same postNewPayBindCard endpoint with the card number as typed, spaces
     * included, and the intent's userName. On code 2000 it opens BindCardResultActivity and closes
     * this screen.
     */
    private fun postBindCard() {
        loadingPopup?.show()
        val getShopListInfo =
            RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                .postNewPayBindCard(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(this@ShanDeBindCardActivtiy, "user_signtoken", ""),
                    shande_bindcard_num.text.toString(),
                    intent.getStringExtra("userName"),
                    shande_bindcard_phone.text.toString()
                )

        getShopListInfo.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(responseBody: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val str = String(responseBody.bytes(), Charsets.UTF_8)
                        val jsonResult = JSONObject(str)
                        // Anything other than code 2000 shows the server's message in a centered
                        // toast.
                        if ("2000" == jsonResult["code"].toString()) {
                            startActivity(
                                Intent(
                                    this@ShanDeBindCardActivtiy,
                                    BindCardResultActivity::class.java
                                )
                            )
                            finish()
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeBindCardActivtiy,
                                0,
                                jsonResult["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // Parse and read errors show a fixed message instead of the exception
                        // text.
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeBindCardActivtiy,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeBindCardActivtiy,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@ShanDeBindCardActivtiy, 0, e.toString())
                }
            })
    }

    /**
     * Builds a BindCardInfo holding only the card number and phone, and posts it to
     * postLianPayBindCard. This is the request the next button sends.
     */
    private fun postBindCardNew() {
        loadingPopup?.show()
        val bindCardInfo = BindCardInfo()
        // Removes every space added by the card-number watcher, so "1234 5678 9012" is sent as
        // "123456789012".
        bindCardInfo.bankCardNo = shande_bindcard_num.text.toString().replace(" ","")
        bindCardInfo.phone = shande_bindcard_phone.text.toString()
        val getShopListInfo =
            RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                .postLianPayBindCard(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(this@ShanDeBindCardActivtiy, "user_signtoken", ""),
                    bindCardInfo
                )

        getShopListInfo.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(responseBody: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val str = String(responseBody.bytes(), Charsets.UTF_8)
                        val jsonResult = JSONObject(str)
                        if ("2000" == jsonResult["code"].toString()) {
                            // Both refresh events are posted before leaving, so their subscribers
                            // can reload the card lists.
                            EventBus.getDefault().post(RefreshMineBindCard())
                            EventBus.getDefault().post(RefreshBankList())
                            startActivity(
                                Intent(
                                    this@ShanDeBindCardActivtiy,
                                    BindCardResultActivity::class.java
                                )
                            )
                            // Closes this screen, so the result screen replaces it.
                            finish()
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeBindCardActivtiy,
                                0,
                                jsonResult["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeBindCardActivtiy,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeBindCardActivtiy,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                // Hides the loader and shows the error text in a centered toast.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@ShanDeBindCardActivtiy, 0, e.toString())
                }
            })
    }

    /**
     * super is not called, so Back never closes the screen by itself. It shows a confirmation
     * dialog, and only its confirm button calls finish.
     */
    override fun onBackPressed() {
        val layoutPop = CommonSecondWithTitlePopup(
            this@ShanDeBindCardActivtiy,
            object : CommonSecondWithTitlePopup.OnCallBackListener {
                override fun sure() {
                    finish()
                }

                override fun cancel() {

                }

            },
            "提示",
            "是否放弃绑卡？",
            "取消",
            "确定"
        )
        // Touching outside the dialog does not close it; the back key or one of its two buttons
        // does.
        XPopup.Builder(this@ShanDeBindCardActivtiy).dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
            .asCustom(layoutPop)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscriptions stops any response callback from reaching views after the
        // activity is destroyed. Cancelling the timer stops further ticks.
        compositeDisposable.clear()
        countDownTimer?.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
