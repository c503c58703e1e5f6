/*
 * Collects a name and an ID card number, sets the submit button's opacity as the fields change,
 * and on tap posts them to one of two wallet endpoints chosen by the "isFromTrans" intent extra.
 * Both requests run on the IO scheduler and deliver on the main thread, where the JSON body's code
 * field decides whether to open the next screen or show the server's message. When the extra is 1,
 * only the name and card are sent; a 2000 code posts two EventBus events and opens the bind-card
 * screen with the name. Otherwise the stored phone is sent as well, and a 2001 code opens the
 * phone verification screen. The subscription handle is kept so that onDestroy can dispose it.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WalletActivity.GiftWalletVertifyPhoneActivity
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshAchatWalletSignInfo
import com.garmetra.saybox.event.RefreshGiftWalletDetail
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Wallet_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class AchatWalletAccSignActivity : BaseActivityWithTitleBar() {
    /**
     * Read from the "walletType" intent extra in initView, and 0 when that extra is absent.
     */
    private var walletType = 0
    /**
     * Built once in initView and shown when a request starts. Every failure path (onError, a code
     * that does not match, and both catches) dismisses it; the safe call skips the call if
     * initView has not run yet.
     */
    private var loadingPopup : BasePopupView? = null
    /**
     * Set in onSubscribe by whichever request ran last, and disposed in onDestroy so that a
     * pending response stops reaching this activity.
     */
    private var signDisposable : Disposable? = null

    override
    /**
     * Only assigns the layout id to the inherited res field; nothing is inflated here.
     */
    fun setRes() {
        res = R.layout.activity_alwallet_accsign
    }

    override
    fun initView() {
        tv_bar_title!!.text = "实名认证"
        // A loading dialog with no animation and no dimmed background. It is created here but is
        // not shown until postCreateAcc.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")

        walletType = intent.getIntExtra("walletType", 0)

        // All three watchers apply one rule: the button is fully opaque only when both the name
        // and card fields are non-empty, and at half opacity otherwise. Each watcher reads both
        // fields again from the views instead of using s. For example, name "A" with an empty card
        // gives 0.5f, and adding any card digit gives 1f.
        findViewById<EditText>(R.id.createacc_inputname).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var inputLength = findViewById<EditText>(R.id.createacc_inputname).text.toString().length
                if (inputLength>0 && findViewById<EditText>(R.id.createacc_inputcard).text.toString().length>0){
                    findViewById<TextView>(R.id.createacc_btn).alpha = 1f
                }else{
                    findViewById<TextView>(R.id.createacc_btn).alpha = 0.5f
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Runs the same rule on card edits, so clearing the card dims the button even when the
        // name is filled.
        findViewById<EditText>(R.id.createacc_inputcard).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var inputLength = findViewById<EditText>(R.id.createacc_inputname).text.toString().length
                if (inputLength>0 && findViewById<EditText>(R.id.createacc_inputcard).text.toString().length>0){
                    findViewById<TextView>(R.id.createacc_btn).alpha = 1f
                }else{
                    findViewById<TextView>(R.id.createacc_btn).alpha = 0.5f
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Watches the phone field but tests only the name and card lengths, so typing here applies
        // the current name/card state again without depending on the phone text.
        findViewById<EditText>(R.id.createacc_inputphone).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var inputLength = findViewById<EditText>(R.id.createacc_inputname).text.toString().length
                if (inputLength>0 && findViewById<EditText>(R.id.createacc_inputcard).text.toString().length>0){
                    findViewById<TextView>(R.id.createacc_btn).alpha = 1f
                }else{
                    findViewById<TextView>(R.id.createacc_btn).alpha = 0.5f
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        
        // Opacity is only visual and the button stays clickable, so the tap repeats the check.
        // With both fields filled it restores full opacity and submits; otherwise it dims the
        // button and shows a toast.
        findViewById<TextView>(R.id.createacc_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var inputLength = findViewById<EditText>(R.id.createacc_inputname).text.toString().length
                if (inputLength>0 && findViewById<EditText>(R.id.createacc_inputcard).text.toString().length>0){
                    findViewById<TextView>(R.id.createacc_btn).alpha = 1f
                    postCreateAcc()
                }else{
                    findViewById<TextView>(R.id.createacc_btn).alpha = 0.5f
                    showToastMsg("请先完善实名信息")
                }
            }
        })
    }

    private fun postCreateAcc(){
        loadingPopup?.show()//开始加载
        // Any value other than 1, including the default 0 when the extra is absent, takes the else
        // branch.
        if (intent.getIntExtra("isFromTrans", 0) == 1) {  // 支付中输入实名
            val wi = RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            // Sends the system header value, the sign token stored under "user_signtoken" (an
            // empty string if none was saved), and the raw name and card text.
            wi.postAlWalletAccSignLian(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@AchatWalletAccSignActivity, "user_signtoken", ""),
                findViewById<EditText>(R.id.createacc_inputname).text.toString(),
                findViewById<EditText>(R.id.createacc_inputcard).text.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so onDestroy can cancel this request.
                        signDisposable = d
                    }

                    // Network and HTTP failures arrive here, and the throwable's toString is shown
                    // as the toast text.
                    override fun onError(e: Throwable) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AchatWalletAccSignActivity,
                            0,
                            e.toString()
                        )
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(value: ResponseBody) {
                        try {
                            // bytes() reads the whole body; an IOException from it goes to the
                            // second catch. json["code"] throws a JSONException when the key is
                            // missing, which reaches the first catch.
                            val strData: String = String(value!!.bytes())
                            val json = JSONObject(strData)
                            // The code is compared as text, so a numeric 2000 and a string "2000"
                            // both match.
                            if ("2000" == json["code"].toString()) {
                                //实名信息成功之后发送通知
                                val mRefreshAchatWalletSignInfo = RefreshAchatWalletSignInfo()
                                // The name and card are read from the views again when the
                                // response arrives, so the event carries the field contents at
                                // that moment.
                                mRefreshAchatWalletSignInfo.setName(findViewById<EditText>(R.id.createacc_inputname).text.toString())
                                mRefreshAchatWalletSignInfo.setIcCard(findViewById<EditText>(R.id.createacc_inputcard).text.toString())
                                mRefreshAchatWalletSignInfo.setIsCheckId(true)
                                // Both events are posted before the screen changes; the second one
                                // carries no fields.
                                EventBus.getDefault().post(mRefreshAchatWalletSignInfo)
                                EventBus.getDefault().post(RefreshGiftWalletDetail()) //更新好物钱包认证信息

                                ToastUtil.showCenterConnerBlackToast(
                                    this@AchatWalletAccSignActivity,
                                    1,
                                    "实名成功"
                                )

                                // Only the name is passed on, under the "userName" extra.
                                this@AchatWalletAccSignActivity.startActivity(
                                    Intent(
                                        this@AchatWalletAccSignActivity,
                                        ShanDeBindCardActivtiy::class.java
                                    ).putExtra("userName", findViewById<EditText>(R.id.createacc_inputname).text.toString())
                                )

                                // Finishing after starting the next screen removes this form from
                                // the back stack.
                                finish()
                            } else {
                                // Any other code shows the server's message field. If that key is
                                // missing, get throws and the parse-error toast is shown instead.
                                loadingPopup?.dismiss()
                                ToastUtil.showCenterConnerBlackToast(
                                    this@AchatWalletAccSignActivity,
                                    0,
                                    json["message"].toString()
                                )
                            }
                        } catch (e: JSONException) {
                            // The body was not valid JSON or lacked a required key.
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AchatWalletAccSignActivity,
                                0,
                                "数据解析异常"
                            )
                        } catch (e: IOException) {
                            // Reading the response body failed.
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AchatWalletAccSignActivity,
                                0,
                                "数据解析异常"
                            )
                        }
                    }
                })
        } else {
            // Same flow as above, but the request also carries the phone saved under "user_phone"
            // (an empty string if absent), and the code that moves on is 2001.
            val wi = RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            wi.postAlWalletAccSign(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@AchatWalletAccSignActivity, "user_signtoken", ""),
                findViewById<EditText>(R.id.createacc_inputname).text.toString(),
                findViewById<EditText>(R.id.createacc_inputcard).text.toString(),
                PreferencesUtils.getString(this@AchatWalletAccSignActivity, "user_phone", "")
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        signDisposable = d
                    }

                    override fun onError(e: Throwable) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(
                            this@AchatWalletAccSignActivity,
                            0,
                            e.toString()
                        )
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(value: ResponseBody) {
                        try {
                            val strData: String = String(value!!.bytes())
                            val json = JSONObject(strData)
                            if ("2001" == json["code"].toString()) { //跳转下一页
                                // No extras are passed to the verification screen.
                                this@AchatWalletAccSignActivity.startActivity(
                                    Intent(
                                        this@AchatWalletAccSignActivity,
                                        GiftWalletVertifyPhoneActivity::class.java
                                    )
                                )
                                // Removes this form from the back stack after the next screen
                                // starts.
                                finish()

                            } else {
                                // In this branch every code except 2001, including 2000, ends here
                                // with the server's message.
                                loadingPopup?.dismiss()
                                ToastUtil.showCenterConnerBlackToast(
                                    this@AchatWalletAccSignActivity,
                                    0, json["message"].toString()
                                )
                            }
                        } catch (e: JSONException) {
                            // Same parse-failure handling as the first branch.
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AchatWalletAccSignActivity,
                                0,
                                "数据解析异常"
                            )
                        } catch (e: IOException) {
                            // Reading the response body failed in this branch too.
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AchatWalletAccSignActivity,
                                0,
                                "数据解析异常"
                            )
                        }
                    }
                })
        }
    }

    /**
     * Nothing is loaded up front; every request starts from the button tap.
     */
    override fun initData() {
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so a late response does not run callbacks that call
        // findViewById, startActivity or finish on a destroyed activity. Only the most recently
        // subscribed request is covered.
        signDisposable?.dispose()
        super.onDestroy()
    }
}
