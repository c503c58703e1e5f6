/*
 * Lets the user pick one price tier for a group and pay for it through WeChat, Alipay or Lakala.
 * initData loads the tiers into a three-column grid with the first one preselected, and taps on a
 * tier update payId and priceRes. The buy button opens a PayRecDialog showing priceRes, and its
 * callback calls one of the three post methods. Each post method shows the blocking loading popup,
 * sends the sign token, payId and the intent's "id" extra, and dismisses the popup when the
 * response or error arrives. WeChat success comes back later as a WxPayFinish EventBus event and
 * Alipay success through mHandler; both post RefreshRecGroupList and finish the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.Handler
import android.os.Message
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.adapter.RecPriceListAdapter
import com.garmetra.saybox.bean.AliPay
import com.garmetra.saybox.bean.PayResult
import com.garmetra.saybox.bean.RecPriceList
import com.garmetra.saybox.bean.WxPayCallBack
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshRecGroupList
import com.garmetra.saybox.event.WxPayFinish
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Pay_Interface
import com.garmetra.saybox.ui.PopUpWindow.PayRecDialog
import com.garmetra.saybox.ui.layout.SpaceItemDecoration
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlinx.android.synthetic.main.activity_buy_recgroup.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class BuyRecGroupActivity : BaseActivityWithTitleBar() {
    private var coinListAdapter: RecPriceListAdapter? = null
    var loadingPopup: BasePopupView? = null
    /**
     * Adapter index of the selected tier, passed as the pay id to all three pay requests. Its
     * start value 0 matches the first tier, which getCoinList preselects.
     */
    private var payId = 0
    /**
     * Price label handed to PayRecDialog. This value is shown only if the buy button is pressed
     * before getCoinList replaces it with the first tier's price.
     */
    var priceRes = "¥100"

    /**
     * Reads the WeChat app id from preferences, falling back to the current APP_ID, then creates
     * and registers the IWXAPI. postWxPay depends on this api; if api is null, sendReq is skipped
     * without any message.
     */
    override fun setRes() {
        res = R.layout.activity_buy_recgroup
        APP_ID = PreferencesUtils.getString(this, "wx_appid", "YOUR_WX_APP_ID")
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    /**
     * Handles the WeChat pay result sent over EventBus on the main thread. Only success == 1 is
     * acted on, and repeats within 2 seconds are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: WxPayFinish) {
        if (event.success == 1) {
            val l = System.currentTimeMillis()
            // Example: with a success handled at t=10000 ms, a repeat at 11500 gives 1500, which
            // is not over 2000, so it is ignored. The first event always passes because
            // isWxPayCallBack starts at 0.
            if (l - isWxPayCallBack > 2000) {
                isWxPayCallBack = l
                ToastUtil.showCenterConnerBlackToast(this, 1, "购买成功")
                EventBus.getDefault().post(RefreshRecGroupList())
                finish()
            }
        }
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // The loading popup cannot be closed by touch or back, so the screen stays blocked until a
        // request callback dismisses it.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asLoading("正在加载中")
        tv_bar_title.text = "购买曝光"
        recgroup_title.text = intent.getStringExtra("recGroupTitle")
        coinListAdapter = RecPriceListAdapter(R.layout.item_coin, null)
        rv_coinlist.layoutManager = GridLayoutManager(this, 3)
        rv_coinlist.addItemDecoration(SpaceItemDecoration(CommonUtils.dp2px(this, 8f)))
        rv_coinlist.adapter = coinListAdapter
        coinListAdapter?.openLoadAnimation(1)

        // Single-selection logic. For example, tapping position 2 whose groupRecommendPrice is 30
        // sets payId to 2 and priceRes to "¥30", then marks only that item as selected.
        coinListAdapter?.setOnItemClickListener { adapter, view, position ->
            val data =  adapter.getItem(position) as RecPriceList.DataDTO
            payId = position
            priceRes = "¥" + data.groupRecommendPrice
            // Clears isSel on every item so that only the tapped one stays marked;
            // notifyDataSetChanged then redraws the whole grid.
            for (d in coinListAdapter!!.data)
                d.isSel = 0
            data.isSel = 1
            coinListAdapter?.notifyDataSetChanged()
        }
        buy_btn.setOnClickListener {
            XPopup.Builder(this).enableDrag(true).asCustom(
                PayRecDialog(
                    this,
                    1,
                    priceRes
                ) { clickPos, clickPayId ->
                    when (clickPayId) {
                        1 -> postWxPay()
                        2 -> postLakalaPay()
                        else -> postAliPay()
                    }
                }
            ).show()
        }
    }

    override fun initData() {
        getCoinList()
    }

    var APP_ID = "YOUR_WX_APP_ID"
    private var api: IWXAPI? = null


    /**
     * Fetches the price tiers with the stored sign token. On success it fills the adapter,
     * preselects item 0 and syncs priceRes with it. Any other outcome shows a toast with the
     * server message or the exception text.
     */
    private fun getCoinList() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .getRecPrice(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(body: ResponseBody) {
                    try {
                        val result = String(body.bytes())
                        val jsonObject = JSONObject(result)
                        // Success is decided only by the "code" field equal to "2000". A missing
                        // "code" or "message" key throws JSONException, which the catch below
                        // turns into a toast.
                        if ("2000" == jsonObject["code"].toString()) {
                            val coins = Gson().fromJson(result,RecPriceList::class.java)
                            // A success response with null or empty data still shows the server
                            // message, and the grid stays empty.
                            if (coins.data != null&& coins.data.isNotEmpty()) {
                                priceRes = "¥" + coins.data[0].groupRecommendPrice
                                coins.data[0].isSel = 1
                                coinListAdapter?.setNewData(coins.data)
                            } else {
                                showToastMsg(jsonObject["message"].toString())
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (je: JSONException) {
                        showToastMsg(je.toString())
                    } catch (ie: IOException) {
                        showToastMsg(ie.toString())
                    }
                    // Reached after the try/catch, so JSON and IO failures still close the loading
                    // popup.
                    loadingPopup?.dismiss()
                }

                override fun onError(e: Throwable) {
                    showToastMsg(e.toString())
                    loadingPopup?.dismiss()
                }

                override fun onComplete() {}
            })
    }

    /**
     * Asks the server for an Alipay order string, then runs PayTask.payV2 with it. payV2 blocks
     * until the Alipay flow returns, so it runs on a new thread and hands its result map to
     * mHandler as message 0.
     */
    fun postAliPay() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postBuyRecAliPay(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                31,2,
                payId,
                intent.getStringExtra("id")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(body: ResponseBody) {
                    try {
                        val result = String(body.bytes())
                        val jsonObject = JSONObject(result)
                        if ("2000" == jsonObject["code"].toString()) {
                            val pay = Gson().fromJson(result, AliPay::class.java)
                            // If data is null on a success code, nothing is launched and the popup
                            // is simply dismissed.
                            if (pay.data != null) {
                                val payRunnable = Runnable {
                                    val alipay = PayTask(this@BuyRecGroupActivity)
                                    val result = alipay.payV2(pay.data.body, true)
                                    val msg = Message()
                                    msg.what = 0
                                    msg.obj = result
                                    mHandler.sendMessage(msg)
                                }
                                val payThread = Thread(payRunnable)
                                payThread.start()
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (je: JSONException) {
                        showToastMsg(je.toString())
                    } catch (ie: IOException) {
                        showToastMsg(ie.toString())
                    }
                    loadingPopup?.dismiss()
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Created on the activity's thread, so handleMessage runs on the main looper and can show
     * toasts and finish the activity. It handles only what == 0, the Alipay result map.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val map =  msg.obj as Map<String, String>
                    val payResult = PayResult(map)
                    val resultStatus = payResult.getResultStatus()
                    // resultStatus "9000" takes the success path. After 600 ms the activity posts
                    // RefreshRecGroupList and finishes, unlike the WeChat path, which does both at
                    // once.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showCenterConnerBlackToast(this@BuyRecGroupActivity, 1, "购买成功")
                        Handler().postDelayed({
                            EventBus.getDefault().post(RefreshRecGroupList())
                            finish()
                        },600)
                    } else {
                        // "6001" gets its own toast. Any other status shows a failure toast with
                        // the PayResult text appended.
                        if (payResult.getResultStatus() == "6001") {
                            ToastUtil.showCenterConnerBlackToast(this@BuyRecGroupActivity, 0, "已取消支付")
                        } else {
                            ToastUtil.showCenterConnerBlackToast(this@BuyRecGroupActivity, 0, "支付失败:$payResult")
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Requests WeChat prepay parameters and launches WeChat through api.sendReq. The outcome does
     * not arrive here but later as a WxPayFinish event handled by Event.
     */
    fun postWxPay() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postBuyRecWxPay(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                31,2,
                payId,
                intent.getStringExtra("id")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(body: ResponseBody) {
                    try {
                        val result = String(body.bytes())
                        val jsonObject = JSONObject(result)
                        if ("2000" == jsonObject["code"].toString()) {
                            val pay = Gson().fromJson(result, WxPayCallBack::class.java)
                            if (pay.data != null) {
                                // Every PayReq field is copied from the server response. The
                                // server-side signature must match these values as sent, so they
                                // are not altered here.
                                val request = PayReq()
                                request.appId = pay.data.appid
                                request.partnerId = pay.data.partnerid
                                request.prepayId = pay.data.prepayid
                                request.packageValue = pay.data.packageX
                                request.nonceStr = pay.data.noncestr
                                // PayReq.timeStamp is a String, so the numeric timestamp is
                                // converted to text.
                                request.timeStamp = pay.data.timestamp.toString() + ""
                                request.sign = pay.data.sign
                                api?.sendReq(request)
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (je: JSONException) {
                        showToastMsg(je.toString())
                    } catch (ie: IOException) {
                        showToastMsg(ie.toString())
                    }
                    loadingPopup?.dismiss()
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    // Time of the last handled WeChat pay success, used to ignore repeated callbacks within 2 seconds
    private var isWxPayCallBack: Long = 0

    /**
     * Posts the Lakala purchase request. Only a non-"2000" code or an exception produces feedback
     * here; a success response just dismisses the loading popup.
     */
    fun postLakalaPay() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postBuyRectLakalaPay(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                31,2,
                payId,
                intent.getStringExtra("id")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(body: ResponseBody) {
                    try {
                        val result = String(body.bytes())
                        val jsonObject = JSONObject(result)
                        if ("2000" != jsonObject["code"].toString()) {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (je: JSONException) {
                        showToastMsg(je.toString())
                    } catch (ie: IOException) {
                        showToastMsg(ie.toString())
                    }
                    loadingPopup?.dismiss()
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(e.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Unregisters from EventBus so that WxPayFinish events are no longer delivered to this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
