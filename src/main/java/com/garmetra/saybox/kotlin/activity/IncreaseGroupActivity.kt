/*
 * Loads a group's size info and pays to raise its member limit through Alipay, WeChat Pay or a
 * Lakala payment page opened in CommonWebActivity. Each action shows the blocking loading popup
 * and calls a Retrofit endpoint on the io scheduler. The reply is handled on the main thread,
 * where a code of 2000 means success and any other code shows the server's message as a toast. The
 * activity registers with EventBus only inside getGroupSizeInfo, so events can arrive only after
 * the first size load, and onDestroy unregisters it. PayPro events choose the payment channel, and
 * a successful WxPayFinish event triggers a debounced refresh of the group size.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.LakalaPayCallBack
import com.garmetra.saybox.bean.WxPayCallBack
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.PayPro
import com.garmetra.saybox.event.RefreshGroupSize
import com.garmetra.saybox.event.WxPayFinish
import com.garmetra.saybox.http.Group_Interface
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.http.Pay_Interface
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.StringUtils.StringUtils
import com.garmetra.saybox.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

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
 * Expects the launching Intent to carry a "groupId" string extra, which every group request reads;
 * a missing extra is passed on as null.
 */
class IncreaseGroupActivity : BaseActivityWithTitleBar(){

    /**
     * Time in milliseconds of the last WxPayFinish that was acted on. Starting at 0 lets the first
     * success through, and later successes within 2000 ms are dropped.
     */
    private var isWxPayCallBack: Long = 0 //防止多次回调
    var proOpenWithMonthPopup: ProOpenWithMonthPopup? = null //月版本
    var proOpenWithYearPopup: ProOpenWithYearPopup? = null //年版本
    private var buyType = 0
    /**
     * Built in initView. It cannot be closed by tapping outside or by pressing back, so each
     * request path must dismiss it in both onNext and onError.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Replaced in onCreate by the "wx_appid" preference, with this literal as the fallback; it is
     * then used both to create and to register the WeChat API.
     */
    var APP_ID: String = "YOUR_WX_APP_ID"
    var proType= 3
    var payType: Int = 0
    /**
     * Sent as the first value after the token to the three *ToBugGroup payment endpoints.
     */
    var rType=22
    /**
     * WeChat API handle created in onCreate; postWxPayToBugGroup and postWxPay use it to launch
     * the WeChat payment.
     */
    private var api: IWXAPI? = null


    override fun setRes() {
        res = R.layout.activity_increase_group
    }

    val mHandler: Handler = GroupSizeHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The app id has to be read before createWXAPI, because the handle is bound to the id it
        // is created with.
        APP_ID = PreferencesUtils.getString(this, "wx_appid", "YOUR_WX_APP_ID")
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)

        //将应用的appId注册到微信
        if (api != null) {
            api!!.registerApp(APP_ID)
        }
        // Runs after the WeChat setup, so api and APP_ID are already set when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs on the main thread and acts only on success == 1, ignoring repeat successes inside a
     * 2000 ms window. Example: with isWxPayCallBack = 50000, an event at 51500 gives 1500, which
     * is not above 2000, so nothing happens; an event at 52500 gives 2500 and refreshes again. A
     * success notifies other subscribers through RefreshGroupSize, shows a toast and reloads the
     * size info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(wxPayFinish: WxPayFinish) {
        if (wxPayFinish.success == 1) {
            val curTime = System.currentTimeMillis()
            if (curTime - isWxPayCallBack > 2000) {
                isWxPayCallBack = curTime
                EventBus.getDefault().post(RefreshGroupSize())
                ToastUtil.showCenterConnerBlackToast(this,1,"支付成功")
                getGroupSizeInfo()
            }
        }
    }

    /**
     * Routes a payment request: payType 0 goes to Alipay, 1 goes to WeChat Pay, and any other
     * value, such as 2 or -1, goes to Lakala. proType and cardId are passed through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(payPro: PayPro) {
        if (payPro.payType == 0) {
            postAliPay(payPro.proType, payPro.cardId)
        } else if (payPro.payType == 1) {
            postWxPay(payPro.proType, payPro.cardId)
        } else {
            postlakalaPay(payPro.proType, payPro.cardId)
        }
    }

    override fun initView() {
        loadingPopup = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中") as BasePopupView

        tv_bar_title.text="提升群人数"
    }
    override fun initData() {

        // The first size load also registers the activity with EventBus, which enables both
        // subscribers.
        getGroupSizeInfo()

    }

    /**
     * Registers for EventBus here rather than in onCreate. The isRegistered check keeps repeated
     * reloads from registering twice, which EventBus rejects with an exception. The reply goes to
     * GroupSizeObserver, which is given this activity; this method itself only shows the popup and
     * never dismisses it.
     */
    fun getGroupSizeInfo() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        // Sends the system header, the stored sign token (an empty string if none is stored) and
        // the group id from the Intent.
        var request= RetrofitServiceManager.getInstance().create(Msg_Interface::class.java).getGroupSizeInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this, "user_signtoken", ""),intent.getStringExtra("groupId"))
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(GroupSizeObserver(this))
    }
    /**
     * Starts an Alipay order for the group with rType, the groupId extra and the fixed value 2.
     * The reply is handed to PostAliPayToBugGroupObserver, and this method never dismisses the
     * popup itself.
     */
    fun postAliPayToBugGroup() {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postAliPayToBugGroup(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                rType,
                intent.getStringExtra("groupId"),2
            )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostAliPayToBugGroupObserver(this))
    }

    /**
     * Orders a group upgrade through Lakala with the same arguments as postAliPayToBugGroup, then
     * opens the returned counter_url in CommonWebActivity under the "url" extra.
     */
    fun postLakalaPayToBugGroup() {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postLakalaPayToBugGroup(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                rType,
                intent.getStringExtra("groupId"),2
            )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {

                override fun onNext(rb: ResponseBody) {
                    try {
                        // Reading the body can throw IOException and parsing can throw
                        // JSONException; both are caught below and shown as toasts.
                        val result: String = String(rb.bytes())
                        val jsonObject = JSONObject(result)
                        // Comparing through toString accepts the code whether the JSON holds it as
                        // the number 2000 or the string "2000". A missing code key throws
                        // JSONException.
                        if ("2000" == jsonObject["code"].toString()) {
                            val back =
                                Gson().fromJson(result, LakalaPayCallBack::class.java)
                            // If data is null or counter_url is empty, the server message is shown
                            // instead of opening a page.
                            if (back.data != null) {
                                if (StringUtils.isNotEmpty(back.data!!.counter_url)) {
                                    startActivity(
                                        Intent(this@IncreaseGroupActivity, CommonWebActivity::class.java)
                                            .putExtra("url", back.data!!.counter_url)
                                    )
                                } else {
                                    showToastMsg(jsonObject["message"].toString())
                                }
                            } else {
                                showToastMsg(jsonObject["message"].toString())
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    // Placed after the try/catch so the popup closes on success, on a server error
                    // code and after a caught exception alike.
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                }

                // Network and stream failures land here: the popup is closed and the throwable's
                // text is shown.
                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}

                override fun onSubscribe(disposable: Disposable) {}
            })
    }

    /**
     * Orders a group upgrade through WeChat Pay and hands the signed order fields to the WeChat
     * app. The payment outcome is not read here; it is handled by the WxPayFinish subscriber.
     */
    fun postWxPayToBugGroup() {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postWxPayToBugGroup(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                rType,
                intent.getStringExtra("groupId"),2
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {

                override fun onNext(rb: ResponseBody) {
                    try {
                        val result = String(rb.bytes())
                        val jsonObject = JSONObject(result)
                        if ("2000" == jsonObject["code"].toString()) {
                            val back =
                                Gson().fromJson(result, WxPayCallBack::class.java)
                            // Copies each order field from the reply into PayReq; timestamp is
                            // turned into text because PayReq.timeStamp is a String.
                            val req = PayReq()
                            req.appId = back.data!!.appid
                            req.partnerId = back.data!!.partnerid
                            req.prepayId = back.data!!.prepayid
                            req.packageValue = back.data!!.packageX
                            req.nonceStr = back.data!!.noncestr
                            req.timeStamp = "" + back.data!!.timestamp.toString()
                            req.sign = back.data!!.sign
                            if (api != null) {
                                api!!.sendReq(req) //传回订单数据给pay
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}
                override fun onSubscribe(disposable: Disposable) {}
            })
    }

    /**
     * Alipay order for the proType and cardId from a PayPro event, sent with the fixed values 2
     * and 0; the reply is handled by PostAliPayObserver.
     */
    private fun postAliPay(type: Int, cardId: Int) {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        buyType = 0
        RetrofitServiceManager.getInstance().create(
            Pay_Interface::class.java
        )
            .postAliPay(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                type,
                2,
                0,
                cardId
            )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostAliPayObserver(this))
    }

    /**
     * Same WeChat flow as postWxPayToBugGroup, but for a PayPro order sent as type, 2, 0 and
     * cardId.
     */
    private fun postWxPay(type: Int, cardId: Int) {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        buyType = 0
        RetrofitServiceManager.getInstance().create(
            Pay_Interface::class.java
        )
            .postWxPay(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                type,
                2,
                0,
                cardId
            )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {

                override fun onNext(rb: ResponseBody) {
                    try {
                        val result: String = String(rb.bytes())
                        val jsonObject = JSONObject(result)
                        if ("2000" == jsonObject["code"].toString()) {
                            val back =
                                Gson().fromJson(result, WxPayCallBack::class.java)
                            val req = PayReq()
                            req.appId = back.data!!.appid
                            req.partnerId = back.data!!.partnerid
                            req.prepayId = back.data!!.prepayid
                            req.packageValue = back.data!!.packageX
                            req.nonceStr = back.data!!.noncestr
                            req.timeStamp = "" + back.data!!.timestamp.toString()
                            req.sign = back.data!!.sign
                            api!!.sendReq(req) //传回订单数据给pay // 唤起微信进行支付
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}

                override fun onSubscribe(disposable: Disposable) {}
            })
    }

    /**
     * Lakala order for a PayPro event, sent as type, 2, 0 and cardId; a reply with a non-empty
     * counter_url opens that page in CommonWebActivity.
     */
    private fun postlakalaPay(type: Int, cardId: Int) {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        buyType = 0
        RetrofitServiceManager.getInstance().create(
            Pay_Interface::class.java
        )
            .postLakalaPay(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                type,
                2,
                0,
                cardId
            )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {

                override fun onNext(rb: ResponseBody) {
                    try {
                        val result: String = String(rb.bytes())
                        val jsonObject = JSONObject(result)
                        if ("2000" == jsonObject["code"].toString()) {
                            val back =
                                Gson().fromJson(result, LakalaPayCallBack::class.java)
                            if (back.data != null) {
                                if (StringUtils.isNotEmpty(back.data!!.counter_url)) {
                                    startActivity(
                                        Intent(this@IncreaseGroupActivity, CommonWebActivity::class.java)
                                            .putExtra("url", back.data!!.counter_url)
                                    )
                                } else {
                                    showToastMsg(jsonObject["message"].toString())
                                }
                            } else {
                                showToastMsg(jsonObject["message"].toString())
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}
                override fun onSubscribe(disposable: Disposable) {}
            })
    }

    /**
     * Raises the group's limit directly from the group id, with no payment step. On code 2000 it
     * notifies other subscribers through RefreshGroupSize, shows a toast and reloads the size
     * info.
     */
    fun postIncreaseGroup(){
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        var request=RetrofitServiceManager.getInstance().create(Group_Interface::class.java).postIncreaseGroup(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this, "user_signtoken", ""),intent.getStringExtra("groupId") )
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
            
            override fun onSubscribe(d: Disposable) {

            }
            
            override fun onNext(rb: ResponseBody) {
                try {
                    val result: String = String(rb.bytes())
                    val jsonObject = JSONObject(result)
                    // Uses the same code check as the payment replies: either the number or the
                    // string 2000 counts as success, and a missing key ends in the JSONException
                    // toast.
                    if ("2000" == jsonObject["code"].toString()) {
                        EventBus.getDefault().post(RefreshGroupSize())
                        ToastUtil.showCenterConnerBlackToast(this@IncreaseGroupActivity,1,"升级成功")
                        getGroupSizeInfo()
                    } else {
                        showToastMsg(jsonObject["message"].toString())
                    }
                } catch (e: JSONException) {
                    showToastMsg(e.toString())
                } catch (e: IOException) {
                    showToastMsg(e.toString())
                }
                if (loadingPopup != null) {
                    loadingPopup!!.dismiss()
                }
            }
            
            override fun onError(e: Throwable) {
                if (loadingPopup != null) {
                    loadingPopup!!.dismiss()
                }
                showToastMsg(e.toString())
            }
            
            override fun onComplete() {

            }

        })
    }




    /**
     * Unregisters only if registered, because registration happens lazily in getGroupSizeInfo and
     * may not have taken place.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
