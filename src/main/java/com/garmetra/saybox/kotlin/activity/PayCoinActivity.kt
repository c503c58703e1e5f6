/*
 * Shows a grid of coin packages fetched from the server, lets the user pick one and then pay
 * through WeChat, Alipay or a Lakala web checkout. Tapping an item records its position and price
 * in payId and priceRes, and the buy button opens PayCoinDialog, whose callback chooses one of the
 * three order requests. Each request uses the same shared loading popup, parses the JSON body on
 * the main thread and checks its code field before acting. Alipay results come back through
 * mHandler, and WeChat results come back through the EventBus handler Event. Both success paths
 * post RefreshRankInfo and close the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.kproduce.roundcorners.RoundTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.adapter.CoinListAdapter
import com.garmetra.saybox.bean.AliPay
import com.garmetra.saybox.bean.LakalaPayCallBack
import com.garmetra.saybox.bean.PayCoinList
import com.garmetra.saybox.bean.PayResult
import com.garmetra.saybox.bean.WxPayCallBack
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshRankInfo
import com.garmetra.saybox.event.WxPayFinish
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Pay_Interface
import com.garmetra.saybox.ui.PopUpWindow.PayCoinDialog
import com.garmetra.saybox.ui.layout.SpaceItemDecoration
import com.garmetra.saybox.utils.CommonUtils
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

import kotlinx.android.synthetic.main.activity_pay_coin.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class PayCoinActivity : BaseActivityWithTitleBar() {
    /**
     * Time in milliseconds of the last WeChat success that was acted on. It starts at 0, so the
     * first event always passes the 2000 ms check in Event.
     */
    private var isWxPayCallBack: Long = 0
    private var coinListAdapter: CoinListAdapter? = null
    /**
     * Adapter position of the last tapped package. It defaults to 0, which matches the first item
     * that getCoinList preselects, and is sent as the last argument of all three order requests.
     */
    private var payId = 0
    /**
     * Price label passed to PayCoinDialog, rebuilt from the tapped item's iprice; it keeps this
     * default until the user taps an item.
     */
    private var priceRes = "¥100"
    val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Nullable, so if it was never created the ?. call in postWxPay skips sendReq without any
     * error.
     */
    private var api:IWXAPI?=null

    override fun setRes() {
        res = R.layout.activity_pay_coin

        // Created and registered with APP_ID when the layout is set, before any WeChat order can
        // be placed.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    /**
     * Runs on the main thread when a WxPayFinish event is posted; events whose success is not 1
     * are ignored entirely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(wxPayFinish : WxPayFinish){
        if(wxPayFinish.success==1){
            val current = System.currentTimeMillis()
            // Repeated success events within 2000 ms are dropped, so the toast, refresh and finish
            // happen once. For example, an event at 10,000 ms is handled, and a second one at
            // 11,500 ms is skipped because the difference is only 1,500.
            if((current-isWxPayCallBack)>2000){
                isWxPayCallBack = current
                ToastUtil.showCenterConnerBlackToast(this@PayCoinActivity,1,"支付成功")
                EventBus.getDefault().post(RefreshRankInfo())
                finish()
            }
        }
    }

    override fun initView() {
        // EventBus refuses a second registration of the same subscriber, so the check keeps
        // repeated initView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A single modal loading popup shared by all four network calls; touching outside or
        // pressing back can't dismiss it, so only the request callbacks close it.
        loadingPopup = XPopup.Builder(this@PayCoinActivity)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asLoading("正在加载中")
        tv_bar_title.text = "购买积分"


        // Starts with no data; getCoinList fills it with setNewData once the server answers.
        coinListAdapter = CoinListAdapter(R.layout.item_coin, null)


        rv_coinlist.layoutManager = GridLayoutManager(this@PayCoinActivity, 3)
        // Spacing of 8 dp is converted to pixels for the current screen density before building
        // the decoration.
        rv_coinlist.addItemDecoration(SpaceItemDecoration(CommonUtils.dp2px(this@PayCoinActivity, 8f)))

        rv_coinlist.adapter = coinListAdapter
        coinListAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        coinListAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // Items are assumed to be PayCoinList.DataDTO, the type getCoinList loads into the
                // adapter.
                val item = adapter.getItem(i) as PayCoinList.DataDTO
                // The position, not a field of the item, is what later identifies the package in
                // the order requests.
                payId = i
                // For example, an item with iprice 30 turns the label into "¥30".
                priceRes = "¥" + item.iprice
                // Clears every item's flag and then marks only the tapped one, so exactly one
                // package shows as selected after notifyDataSetChanged redraws the grid.
                for (dto in coinListAdapter!!.data) {
                    dto.isSel = 0
                }
                item.isSel = 1
                coinListAdapter?.notifyDataSetChanged()
            }
        })
        findViewById<RoundTextView>(R.id.buy_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                XPopup.Builder(this@PayCoinActivity)
                    .enableDrag(true)
                    .asCustom(PayCoinDialog(this@PayCoinActivity,1,priceRes, object : PayCoinDialog.PayCallBack{
                        override fun pay(position: Int, payType:Int) {
                            // payType 1 goes to WeChat and 0 to Alipay; any other value falls
                            // through to the Lakala checkout.
                            if(payType == 1){
                                postWxPay()
                            }else if(payType == 0){
                                postAliPay()
                            }else{
                                postLakalaPay()
                            }
                        }
                    }))
                    .show()
            }
        })

    }

    override fun initData() {
        // Loads the package list; onResume calls the same method, so the list is fetched again
        // each time the activity comes back to the foreground.
        getCoinList()
    }


    private fun getCoinList() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .buyCoin(HeaderConfig.getInstance().system, PreferencesUtils.getString(this@PayCoinActivity, "user_signtoken", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onNext(rb: ResponseBody) {
                    try {
                        // bytes() reads the whole body at once and can throw IOException, which
                        // the second catch turns into a toast.
                        val data = String(rb.bytes())
                        val jsonObject = JSONObject(data)
                        // jsonObject["code"] throws JSONException when the key is absent, so a
                        // body without a code reaches the first catch instead of this branch.
                        if ("2000" == jsonObject["code"].toString()) {
                            val list = Gson().fromJson(data, PayCoinList::class.java)
                            if (list.data != null) {
                                val list = list.data
                                if (list != null && list.isNotEmpty()) {
                                    // Each load marks the first package selected, replacing
                                    // whatever selection the previous list had.
                                    list[0].isSel = 1
                                    coinListAdapter?.setNewData(list)
                                } else {
                                    // An empty list and a null data field both fall back to
                                    // showing the server's message text.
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
                    // Runs after the try block whether parsing succeeded or one of the two caught
                    // exceptions produced a toast.
                    loadingPopup?.dismiss()
                }

                override fun onError(throwable: Throwable) {
                    // Network or transport failures show the throwable's text and close the popup,
                    // leaving the adapter's current data unchanged.
                    showToastMsg(throwable.toString())
                    loadingPopup?.dismiss()
                }

                override fun onComplete() {}
            })
    }

    /**
     * Receives the Alipay result map on the main thread; only messages with what 0 are handled,
     * and other values do nothing.
     */
    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    // The map is the value returned by payV2, placed in msg.obj by the worker
                    // thread in postAliPay.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)

                    val resultStatus = payResult.resultStatus
                    // Only status 9000 takes the success path; 6001 gets its own cancellation
                    // toast, and every other status shows a failure toast that includes the
                    // PayResult text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@PayCoinActivity,
                            1,
                            "支付成功"
                        )
                        // The refresh event and finish run 600 ms after the success toast is
                        // shown, on a new main-thread Handler.
                        Handler().postDelayed({
                            EventBus.getDefault().post(RefreshRankInfo())
                            finish()
                        }, 600)
                    } else if ("6001" == resultStatus) {
                        ToastUtil.showCenterConnerBlackToast(this@PayCoinActivity, 0, "已取消支付")
                    } else {
                        ToastUtil.showCenterConnerBlackToast(
                            this@PayCoinActivity,
                            0,
                            "支付失败:$payResult"
                        )
                    }
                    return
                }
            }
        }
    }

    /**
     * Requests an Alipay order for the package at payId, then runs the SDK payment with the order
     * body the server returns. If the code is 2000 but data is null, nothing happens beyond
     * closing the popup.
     */
    fun postAliPay() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postBuyCoinAliPay(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@PayCoinActivity, "user_signtoken", ""),
                30, 2, payId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onNext(rb: ResponseBody) {
                    try {
                        val data = String(rb.bytes())
                        val jsonObject = JSONObject(data)
                        if ("2000" == jsonObject["code"].toString()) {
                            val aliPay = Gson().fromJson(data, AliPay::class.java)
                            if (aliPay.data != null) {
                                // payV2 blocks until the payment finishes, so it runs on a new
                                // worker thread rather than the main thread that onNext uses.
                                val payRunnable = Runnable {
                                    val alipay = PayTask(this@PayCoinActivity)
                                    val result = alipay.payV2(aliPay.data.body, true)

                                    val msg = Message()
                                    msg.what = 0
                                    msg.obj = result
                                    // Hands the result map back to the main thread with what 0,
                                    // the only case mHandler acts on.
                                    mHandler.sendMessage(msg)
                                }
                                val payThread = Thread(payRunnable)
                                payThread.start()
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())

                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    loadingPopup?.dismiss()
                }

                override fun onError(throwable: Throwable) {

                    loadingPopup?.dismiss()
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Requests a WeChat order for the package at payId and hands the returned fields to the WeChat
     * app. The method doesn't wait for the outcome; the activity finishes only when Event later
     * receives a WxPayFinish with success 1.
     */
    fun postWxPay() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postBuyCoinWxPay(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@PayCoinActivity, "user_signtoken", ""),
                30,2, payId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onNext(rb: ResponseBody) {
                    try {
                        val data = String(rb.bytes())
                        val jsonObject = JSONObject(data)
                        if ("2000" == jsonObject["code"].toString()) {
                            val wxPay = Gson().fromJson(data, WxPayCallBack::class.java)
                            if (wxPay.data != null) {
                                val req = PayReq()
                                req.appId = wxPay.data.appid
                                req.partnerId = wxPay.data.partnerid
                                req.prepayId = wxPay.data.prepayid
                                // packageX is the server's package field, copied into
                                // packageValue.
                                req.packageValue = wxPay.data.packageX
                                req.nonceStr = wxPay.data.noncestr
                                // Concatenating with an empty string converts the timestamp to the
                                // String that PayReq.timeStamp needs.
                                req.timeStamp = "" + wxPay.data.timestamp
                                req.sign = wxPay.data.sign
                                // Sends the signed request to the WeChat app through the api
                                // registered in setRes.
                                api?.sendReq(req)
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())

                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    loadingPopup?.dismiss()
                }

                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Requests a Lakala order for the package at payId and, if the server returns a checkout
     * address, opens it in CommonWebActivity. This path neither finishes the activity nor posts
     * RefreshRankInfo.
     */
    fun postLakalaPay() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Pay_Interface::class.java)
            .postBuyCoinLakalaPay(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@PayCoinActivity, "user_signtoken", ""),
                30,2, payId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onNext(rb: ResponseBody) {
                    try {
                        val data = String(rb.bytes())
                        val jsonObject = JSONObject(data)
                        if ("2000" == jsonObject["code"].toString()) {
                            val lakala = Gson().fromJson(data, LakalaPayCallBack::class.java)
                            if (lakala.data != null) {
                                // A missing or empty counter_url shows the server's message
                                // instead of opening the web page.
                                if(StringUtils.isNotEmpty(lakala.data.counter_url)){
                                    val intent =  Intent(this@PayCoinActivity, CommonWebActivity::class.java)
                                    // The address goes to the web activity under the "url" extra.
                                    this@PayCoinActivity.startActivity(intent.putExtra("url",lakala.data.counter_url))
                                }else{
                                    showToastMsg(jsonObject["message"].toString())
                                }
                            }else{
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
                    loadingPopup?.dismiss()
                }

                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Assigned in initView; the ?. calls skip show and dismiss while it is still null.
     */
    private var loadingPopup: BasePopupView? = null

    override fun onResume() {
        super.onResume()
        // Reloads the package list on every resume, including the return from the Lakala web
        // checkout.
        getCoinList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registered, pairing with the guarded register call in initView so
        // WxPayFinish events stop reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
