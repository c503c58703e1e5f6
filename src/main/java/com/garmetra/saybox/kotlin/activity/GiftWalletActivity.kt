/*
 * Shows the user's gift income wallet. The screen first fills its balance fields from intent
 * extras, then initData calls checkAccount, which fetches the wallet and overwrites those fields
 * and rebinds the withdraw, convert, recharge and tip buttons with the fetched values. Converting
 * the balance goes through a confirm popup into postFeedCanTixian, whose success reloads the
 * wallet through reloadHandler after a delay. Two EventBus subscribers let other code push a new
 * withdrawable amount or ask for a silent reload. Every request shares one loading popup and one
 * CompositeDisposable, and onDestroy clears pending reloads, disposes requests and unregisters
 * from EventBus.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.os.Handler
import android.view.View.VISIBLE

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.GiftWalletDetail
import com.garmetra.saybox.bean.GiftWalletInfoNew
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.common.BaseTitleWithRightActivity
import com.garmetra.saybox.event.RefreshCurrCoin
import com.garmetra.saybox.event.RefreshGiftWalletDetail
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.http.Wallet_Interface
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_gift_incomnew.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

/**
 * loadingPopup is built in initView, and every use goes through ?., so a request that ran before
 * initView would simply skip showing or dismissing the popup.
 */
class GiftWalletActivity : BaseTitleWithRightActivity() {
    /**
     * Shared by all three requests, so show and dismiss are paired per request rather than per
     * popup instance.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Collects every request subscription in onSubscribe so onDestroy can cancel them together;
     * once disposed, any later add disposes the new subscription at once.
     */
    private val disposables = CompositeDisposable()
    private val reloadHandler = Handler()
    /**
     * Stores the layout id in the inherited res field; the synthetic view references imported
     * above resolve against this same layout.
     */
    override fun setRes() {
        res = R.layout.activity_gift_incomnew
    }

    /**
     * EventBus picks this overload by its RefreshCurrCoin parameter and runs it on the main
     * thread, so views can be touched directly. It replaces the withdraw button's listener, so
     * whichever of this event or the latest checkAccount reply ran later decides what the next tap
     * sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshCurrCoin: RefreshCurrCoin) {
        canuse_num.text = refreshCurrCoin.currAmount.toString()
        tixian_btn.setOnClickListener {
            // openAcount here is forwarded from this screen's intent with default 2, and rate,
            // lowestTrans and tinyFee fall back to 0.01, 1.00 and 0.00 when the launcher omitted
            // them.
            startActivity(Intent(this, GiftTixianActivity::class.java).putExtra("amount", refreshCurrCoin.currAmount).putExtra("rate", intent.getDoubleExtra("rate", 0.01))
                    .putExtra("lowestTrans", intent.getDoubleExtra("lowestTrans", 1.00))
                    .putExtra("tinyFee", intent.getDoubleExtra("tinyFee", 0.00))
                    .putExtra("receiveTime", intent.getStringExtra("receiveTime"))
                    .putExtra("openAcount", intent.getIntExtra("openAcount", 2)))
        }
    }

    /**
     * Reacts to RefreshGiftWalletDetail by scheduling a reload on the view's message queue one
     * second later; passing false keeps the loading popup hidden and untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshGiftWalletDetail: RefreshGiftWalletDetail) {
        canuse_num.postDelayed({
            checkAccount(false)
        }, 1000)
    }

    /**
     * The guard matters because EventBus throws when the same subscriber registers twice;
     * registration must happen before events are posted for this screen to receive them.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingPopup = XPopup.Builder(this).asLoading("正在加载中")
        tv_bar_title.setText("我的收入")
        right_bar_title_tv.setText("明细")
        canuse_num.setText(intent.getIntExtra("currCoin", 0).toString())
        right_bar_title.setOnClickListener {
            startActivity(Intent(this, AlWalletCostActivity::class.java))
        }
        total_num.setText(intent.getIntExtra("totalAccount", 0).toString())
        // This overwrites the currCoin value set above, so the visible starting figure is
        // amtBalaval, or 0 when that extra is missing; checkAccount replaces it again once the
        // server answers.
        canuse_num.setText(intent.getIntExtra("amtBalaval", 0).toString())
    }

    /**
     * Uses the default isShowLoading of true, so the first load shows the popup, while the
     * event-driven reload passes false.
     */
    override fun initData() {
        checkAccount()
    }

    /**
     * Fetches the wallet with the platform header and the stored sign token, an empty string if
     * none is stored, then rebinds the screen from the reply. isShowLoading also gates the dismiss
     * calls, so a silent call never closes a popup that another request opened.
     */
    fun checkAccount(isShowLoading: Boolean = true) {
        if (isShowLoading){
            loadingPopup?.show()
        }
        // subscribeOn io runs the request off the main thread and observeOn mainThread brings
        // every callback back, which the view updates below depend on.
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java).checkAccount(HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", "")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<ResponseBody> {
            // Registering here lets onDestroy cancel an in-flight request so no callback reaches a
            // destroyed screen.
            override fun onSubscribe(d: Disposable) { disposables.add(d) }
            override fun onNext(rb: ResponseBody) {
                // Dismissing before parsing closes the popup on every reply, whether the code is
                // success, failure or unparseable.
                if (isShowLoading){
                    loadingPopup?.dismiss()
                }
                try {
                    // bytes() reads the whole body into memory; the text is parsed twice, once as
                    // JSONObject to read the code and once by Gson into the typed bean.
                    val json = String(rb.bytes())
                    val jsonObj = JSONObject(json)
                    // get throws JSONException when the key is missing, which lands in the catch
                    // below. toString makes numeric and string codes compare alike: {"code":2000}
                    // and {"code":"2000"} both give "2000".
                    val code = jsonObj["code"].toString()
                    if ("2000" == code) {
                        val gwin = Gson().fromJson(json, GiftWalletInfoNew::class.java)
                        // A success reply without userWalletInfoResponse falls to the else branch
                        // and toasts the server message instead of binding anything.
                        if (gwin.data?.userWalletInfoResponse != null) {
                            // waiting_num takes balance and canuse_num takes withdrawB, replacing
                            // whatever initView or an earlier reply had shown.
                            waiting_num.text = gwin.data.userWalletInfoResponse.balance.toString()
                            canuse_num.text = gwin.data.userWalletInfoResponse.withdrawB.toString()
                            // Listeners are rebound on every successful reply, and each lambda
                            // captures this reply's gwin, so a tap uses the values from the most
                            // recent load. Here openAcount is always 1, unlike the event handler
                            // above.
                            tixian_btn.setOnClickListener {
                                startActivity(Intent(this@GiftWalletActivity, GiftTixianActivity::class.java).
                                putExtra("amount", gwin.data.userWalletInfoResponse.withdrawB.toDouble())
                                        .putExtra("rate", intent.getDoubleExtra("rate", 0.01))
                                        .putExtra("lowestTrans", intent.getDoubleExtra("lowestTrans", 1.00))
                                        .putExtra("tinyFee", intent.getDoubleExtra("tinyFee", 0.00))
                                        .putExtra("receiveTime", intent.getStringExtra("receiveTime"))
                                .putExtra("openAcount", 1))
                            }
                            // A single-button tip that neither outside touches nor the back key
                            // can close; only its button does.
                            what_total.setOnClickListener {
                                XPopup.Builder(this@GiftWalletActivity).dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(
                                                CustomTipWithSingleBtnPopup(
                                                        this@GiftWalletActivity,
                                                        "什么是余额收入？",
                                                        "在收到其他用户使用余额打赏后获得的收益可转化成余额收入。",
                                                        "知道了"
                                                )
                                        ).show()
                            }
                            // Both branches bind the same action and both show feed_btn; they
                            // differ only in the prompt text, the positive-balance one adding a
                            // note about opening an account first. For example balance 5.0 gives
                            // the longer prompt and balance 0.0 the shorter one.
                            if (gwin.data.userWalletInfoResponse.balance > 0){
                                feed_btn.setOnClickListener {
                                    // In this popup the back key does close it, unlike the tip
                                    // popups, while outside touches still do not.
                                    XPopup.Builder(this@GiftWalletActivity)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(
                                                    CommonSecondWithTitlePopup(
                                                            this@GiftWalletActivity,
                                                            object : CommonSecondWithTitlePopup.OnCallBackListener {
                                                                override fun sure() {
                                                                    amount = gwin.data.userWalletInfoResponse.balance
                                                                    // Converts the whole balance captured from this
                                                                    // reply, not a figure the user enters; nothing is
                                                                    // sent until the user confirms.
                                                                    postFeedCanTixian(gwin.data.userWalletInfoResponse.balance)
                                                                }

                                                                override fun cancel() {}
                                                            },
                                                            "提示",
                                                            "确认兑换成可提现余额吗？需要先开户后才能兑换，兑换后的金额仅用于提现。",
                                                            "取消",
                                                            "确定"
                                                    )
                                            ).show()
                                }
                                feed_btn.visibility = VISIBLE
                            }else{
                                feed_btn.setOnClickListener {
                                    XPopup.Builder(this@GiftWalletActivity)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(
                                                    CommonSecondWithTitlePopup(
                                                            this@GiftWalletActivity,
                                                            object : CommonSecondWithTitlePopup.OnCallBackListener {
                                                                override fun sure() {
                                                                    amount = gwin.data.userWalletInfoResponse.balance
                                                                    postFeedCanTixian(gwin.data.userWalletInfoResponse.balance)
                                                                }

                                                                override fun cancel() {}
                                                            },
                                                            "提示",
                                                            "确认兑换成可提现余额吗？",
                                                            "取消",
                                                            "确定"
                                                    )
                                            ).show()
                                }
                                feed_btn.visibility = VISIBLE
                            }
                            // isOpenAcc is 1 exactly when the server returned userIdNumberCheck.
                            // With it, the recharge screen opens with the balance, realName and
                            // the flag; without it, a prompt offers real-name verification
                            // instead.
                            chongzhi_btn.setOnClickListener {
                                var isOpenAcc = 0
                                if (gwin.data.userIdNumberCheck!=null) {
                                    isOpenAcc = 1
                                }
                                if (isOpenAcc != 0) {
                                    if (gwin.data.userIdNumberCheck!=null) {
                                        startActivity(
                                                Intent(this@GiftWalletActivity, GiftSaveActivity::class.java)
                                                        .putExtra(
                                                                "currCoin",
                                                                gwin.data.userWalletInfoResponse.balance
                                                        ).putExtra(
                                                                "userName",
                                                                gwin.data.userIdNumberCheck!!.realName
                                                        )
                                                        .putExtra("isOpenAcc", isOpenAcc)
                                        )
                                    } else {
                                        startActivity(
                                                Intent(this@GiftWalletActivity, GiftSaveActivity::class.java)
                                                        .putExtra(
                                                                "currCoin",
                                                                gwin.data.userWalletInfoResponse.balance
                                                        ).putExtra("userName","")
                                                        .putExtra("isOpenAcc", isOpenAcc)
                                        )
                                    }

                                } else {
                                    // This prompt is built on whatever
                                    // AppManager.AppManager.currentActivity() returns rather than
                                    // on this activity, while its confirm action still starts the
                                    // verification screen from this activity with isFromTrans set
                                    // to 1.
                                    XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(
                                                    CommonSecondWithTitlePopup(
                                                            AppManager.AppManager.currentActivity(),
                                                            object : CommonSecondWithTitlePopup.OnCallBackListener {
                                                                override fun sure() {
                                                                    startActivity(
                                                                            Intent(
                                                                                    this@GiftWalletActivity,
                                                                                    AchatWalletAccSignActivity::class.java
                                                                            ).putExtra(
                                                                                    "isFromTrans",
                                                                                    1
                                                                            )
                                                                    )
                                                                }

                                                                override fun cancel() {}
                                                            },
                                                            "提示",
                                                            "需要实名认证后才能使用充值功能",
                                                            "取消",
                                                            "去实名"
                                                    )
                                            ).show()
                                }
                            }
                        } else {
                            //失败返回信息toast
                            ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, jsonObj["message"].toString())
                        }
                    } else {
                        //失败返回信息toast
                        ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, jsonObj["message"].toString())
                    }
                } catch (e: JSONException) {
                    // Only JSONException and IOException are caught here; both show the same
                    // generic parse-error toast, including a missing code or message key.
                    ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, "数据解析异常")
                } catch (e: IOException) {
                    ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, "数据解析异常")
                }
            }
            // Network and HTTP failures arrive here instead of onNext; the toast shows
            // throwable.toString(), which includes the exception class name.
            override fun onError(throwable: Throwable) {
                if (isShowLoading){
                    loadingPopup?.dismiss()
                }
                ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, throwable.toString())
            }

            override fun onComplete() {

            }
        })
    }
    private var amount = 0.00
    /**
     * Fetches the detailed income breakdown through Msg_Interface and binds three figures:
     * totalAccount to total_num, amtBalfrz to waiting_num and amtBalaval to canuse_num. It follows
     * the same code check, loading gating, disposal and error handling as checkAccount.
     */
    private fun getGiftIncomDetail(isShowLoading: Boolean = true) {
        if (isShowLoading){
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java).getGiftWalletDetail(HeaderConfig.getInstance().system, PreferencesUtils.getString(this, "user_signtoken", "")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<ResponseBody> {
            // Same registration as in checkAccount, so onDestroy also cancels this request.
            override fun onSubscribe(d: Disposable) { disposables.add(d) }
            override fun onNext(rb: ResponseBody) {
                if (isShowLoading){
                    loadingPopup?.dismiss()
                }
                try {
                    val json = String(rb.bytes())
                    val jsonObj = JSONObject(json)
                    val code = jsonObj["code"].toString()
                    if ("2000" == code) {
                        val detail = Gson().fromJson(json, GiftWalletDetail::class.java)
                        // A success reply with null data toasts the server message and leaves the
                        // shown figures unchanged.
                        if (detail.data != null) {
                            total_num.text = detail.data.totalAccount.toString()
                            waiting_num.text = detail.data.amtBalfrz.toString()
                            canuse_num.text = detail.data.amtBalaval.toString()

                            // Here the withdraw amount is amtBalaval and openAcount comes from the
                            // intent, defaulting to 2, so this binding and checkAccount's can send
                            // different openAcount values.
                            tixian_btn.setOnClickListener {
                                startActivity(Intent(this@GiftWalletActivity, GiftTixianActivity::class.java)
                                        .putExtra("amount", detail.data.amtBalaval)
                                        .putExtra("rate", intent.getDoubleExtra("rate", 0.01))
                                        .putExtra("lowestTrans", intent.getDoubleExtra("lowestTrans", 1.00))
                                        .putExtra("tinyFee", intent.getDoubleExtra("tinyFee", 0.00))
                                        .putExtra("receiveTime", intent.getStringExtra("receiveTime"))
                                        .putExtra("openAcount", intent.getIntExtra("openAcount", 2)))
                            }

                            what_total.setOnClickListener {
                                XPopup.Builder(this@GiftWalletActivity)
                                        .dismissOnTouchOutside(false) //触摸到Window的外边是否响应。默认true
                                        .dismissOnBackPressed(false) //按返回键是否关闭弹窗，默认为true
                                        .dismissOnTouchOutside(false)
                                        .asCustom(
                                                CustomTipWithSingleBtnPopup(
                                                        this@GiftWalletActivity,
                                                        "什么是余额收入？",
                                                        "在收到其他用户使用余额打赏后获得的收益可转化成余额收入。",
                                                        "知道了"
                                                )
                                        )
                                        .show()
                            }

                            // Adds a second tip for the pending figure; like the total tip it
                            // closes only through its button.
                            what_waiting.setOnClickListener {
                                XPopup.Builder(this@GiftWalletActivity)
                                        .dismissOnTouchOutside(false) //触摸到Window的外边是否响应。默认true
                                        .dismissOnBackPressed(false) //按返回键是否关闭弹窗，默认为true
                                        .dismissOnTouchOutside(false)
                                        .asCustom(
                                                CustomTipWithSingleBtnPopup(
                                                        this@GiftWalletActivity,
                                                        "什么是待结算余额？",
                                                        "为了更好的保障你的账户资金安全，您在平台获得的余额收入实时进入待结算余额，24小时后结算至可提现余额。",
                                                        "知道了"
                                                )
                                        )
                                        .show()
                            }
                        }
                        else {
                            //失败返回信息toast
                            ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, jsonObj["message"].toString())
                        }
                    }
                    else {
                        //失败返回信息toast
                        ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, jsonObj["message"].toString())
                    }
                } catch (e: JSONException) {
                    // Same two caught exception types as in checkAccount, with the same toast.
                    ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, "数据解析异常")
                } catch (e: IOException) {
                    ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, "数据解析异常")
                }
            }
            override fun onError(throwable: Throwable) {
                if (isShowLoading){
                    loadingPopup?.dismiss()
                }
                ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, throwable.toString())
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Sends the conversion confirmed in the feed_btn popup. The popup is shown without a flag
     * because this method is only reached from a user tap. amount goes out as Kotlin's Double
     * text, so 12.5 becomes "12.5" and 100.0 becomes "100.0".
     */
    fun postFeedCanTixian(amount: Double) {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java).postFeedCanTixian(
            HeaderConfig.getInstance().system,
            PreferencesUtils.getString(
                this,
                "user_signtoken",
                ""
            ), amount.toString()
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            io.reactivex.Observer<ResponseBody> {
            // Registered like the other requests so onDestroy can stop its callbacks.
            override fun onSubscribe(d: Disposable) { disposables.add(d) }
            override fun onNext(rb: ResponseBody) {
                // Dismissed before parsing, so every reply closes the popup this method opened.
                loadingPopup?.dismiss()
                try {
                    val json = String(rb.bytes())
                    val jsonObj = JSONObject(json)
                    val code = jsonObj["code"].toString()
                    if ("2000" == code) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 1, "兑换成功")
                        // reloadHandler is bound to the main looper, where the activity is
                        // built. After 1200 ms the wallet reloads with the loading popup, so
                        // the shown balances include the conversion.
                        reloadHandler.postDelayed({
                            checkAccount(true)
                        },1200)
                    } else if ("50001" == code) {
                        // Code 50001 opens the phone verification screen instead of showing a
                        // toast; no reload is scheduled, so the balances stay as last loaded.
                        startActivity(Intent(this@GiftWalletActivity, VeritifyPhoneActivity::class.java))
                    } else {
                        //失败返回信息toast
                        ToastUtil.showCenterConnerBlackToast(
                            this@GiftWalletActivity,
                            0,
                            jsonObj["message"].toString()
                        )
                    }
                } catch (e: JSONException) {
                    ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, "数据解析异常")
                } catch (e: IOException) {
                    ToastUtil.showCenterConnerBlackToast(this@GiftWalletActivity, 0, "数据解析异常")
                }
            }

            // Closes the popup opened at the start of this method, then shows the error text; no
            // reload follows a failed conversion.
            override fun onError(throwable: Throwable) {
                loadingPopup?.dismiss()
                ToastUtil.showCenterConnerBlackToast(
                    this@GiftWalletActivity,
                    0,
                    throwable.toString()
                )
            }

            override fun onComplete() {}
        })
    }

    /**
     * Cleanup order keeps late work away from the dead screen: pending reloads are dropped,
     * in-flight requests are disposed so onNext and onError no longer run, and event delivery
     * stops.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Passing null as the token removes every pending callback and message on this handler,
        // including the post-conversion reload.
        reloadHandler.removeCallbacksAndMessages(null)
        disposables.dispose()
        // The guard mirrors initView, since unregistering a subscriber that is not registered only
        // logs a warning in EventBus and does nothing useful.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
