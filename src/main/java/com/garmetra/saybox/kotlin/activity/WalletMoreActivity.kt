/*
 * Shows a wallet "more" screen that fetches the user's bound phone number and displays it masked.
 * getWalletPhone shows the loading popup built in initView, runs the request on an IO thread and
 * handles the reply on the main thread. EventBus registration in initView lets a
 * RefreshWalletPhone event rewrite the same text view later. onDestroy disposes the pending
 * request and unregisters from EventBus.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.WalletPhoneInfo
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshWalletPhone
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

class WalletMoreActivity: BaseActivityWithTitleBar() {
    override fun setRes() {
        res = R.layout.activity_wallet_more
    }

    /**
     * Stays null until initView builds it, so every use checks for null first.
     */
    private var loadingPopup : BasePopupView ? = null

    /**
     * Captured in onSubscribe so onDestroy can dispose an in-flight request and stop its callbacks
     * from touching a destroyed activity.
     */
    private var walletPhoneDisposable : Disposable ? = null


    /**
     * Delivered on the main thread because it writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshWalletPhone: RefreshWalletPhone) {
        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678. Values shorter than 11 characters leave the text unchanged.
        if("" != refreshWalletPhone.phone && refreshWalletPhone.phone.length >= 11){
            val wallet_phone = findViewById<TextView>(R.id.wallet_phone)!!
            wallet_phone.setText(refreshWalletPhone.phone.substring(0,3) + "****" + refreshWalletPhone.phone.substring(7,refreshWalletPhone.phone.length))
        }
    }

    override fun initView() {
        // The check prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        loadingPopup = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中")

        tv_bar_title.setText("更多")

        //绑定手机号
        findViewById<RelativeLayout>(R.id.wallet_editphone)!!.setOnClickListener {
            startActivity(Intent(this@WalletMoreActivity, EditWaleltPhoneActivity::class.java))
        }
    }

    override fun initData() {
        getWalletPhone()
    }

    // 获取已经绑定的手机号
    private fun getWalletPhone(){
        if(loadingPopup != null){
            loadingPopup!!.show()
        }

        // The request carries the header system value and the sign token stored under
        // "user_signtoken".
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                .getWalletInfoPhone(HeaderConfig.getInstance().system, PreferencesUtils.getString(this@WalletMoreActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) { walletPhoneDisposable = d }
                    override fun onNext(rb: ResponseBody) {
                        // The popup is dismissed before parsing, so a parse failure below does not
                        // leave it showing.
                        if (null != loadingPopup) {
                            loadingPopup!!.dismiss()
                        }

                        try {
                            val bs = rb.bytes()
                            val str = String(bs)
                            val jsonObject = JSONObject(str)
                            // Only code "2000" counts as success. A missing "code" key throws
                            // JSONException, which is caught below.
                            if ("2000" == jsonObject["code"].toString()) { // code=2000，请求成功
                                val gson = Gson()
                                //解析json的model
                                val walletPhoneInfo = gson.fromJson(str, WalletPhoneInfo::class.java)

                                val phone = walletPhoneInfo.cellphone
                                // Applies the same masking as the event handler. A null, empty or
                                // short number is shown as is.
                                if(phone != null && phone != "" && phone.length >= 11){
                                    val wallet_phone = findViewById<TextView>(R.id.wallet_phone)!!
                                    wallet_phone.setText(phone.substring(0,3) + "****" + phone.substring(7,phone.length))
                                } else {
                                    val wallet_phone = findViewById<TextView>(R.id.wallet_phone)!!
                                    wallet_phone.setText(walletPhoneInfo.cellphone)
                                }
                            } else {
                                // Any other code shows the server's message text.
                                ToastUtil.showCenterConnerBlackToast(this@WalletMoreActivity, 0, jsonObject["message"].toString())
                            }
                        } catch (e: JSONException) {
                            // Malformed JSON and failures reading the body both end in the same
                            // generic toast.
                            ToastUtil.showCenterConnerBlackToast(this@WalletMoreActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(this@WalletMoreActivity, 0, "数据解析异常")
                        }
                    }
                    override fun onError(e: Throwable) {
                        if (null != loadingPopup) {
                            loadingPopup!!.dismiss()
                        }
                        // Network errors show the raw exception text.
                        ToastUtil.showCenterConnerBlackToast(this@WalletMoreActivity, 0, e.toString())
                    }
                    override fun onComplete() {}
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where no subscription was ever made.
        walletPhoneDisposable?.dispose()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


}
