/*
 * Collects a name, a card number and a phone number and submits them to open a wallet account
 * through one of two endpoints, chosen by the walletType intent extra. Three text watchers and the
 * submit button share one check that all three fields are non-empty; the watchers only change the
 * button's alpha, while the click handler also blocks submission. postCreateAcc shows the loading
 * popup, sends the request on the IO scheduler and handles the ResponseBody on the main thread,
 * treating a JSON "code" of "2000" as success. Each subscription is kept in a CompositeDisposable
 * that onDestroy disposes.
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
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class ShanDeCreateAccActivity : BaseActivityWithTitleBar(){
    /**
     * Built in initView; the safe calls in postCreateAcc mean nothing is shown if it is still
     * null.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Selects the request in postCreateAcc: 0 calls postShanDeCreateAcc, 1 calls postCreateAccNew,
     * and any other value sends no request.
     */
    private var walletType = 0
    /**
     * Each request's Disposable is added in onSubscribe, so disposing this in onDestroy stops
     * results from reaching an activity that is gone.
     */
    private val disposables = CompositeDisposable()
    override fun setRes() {
        // Layout resource id handed to the base class through res.
        res = R.layout.activity_shande_createacc
    }

    override fun initView() {
        tv_bar_title.text = "开通钱包账户"
        // Built once and reused: every request calls show before sending and dismiss on each
        // outcome.
        loadingPopup = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中")
        // Defaults to 0 when the extra is absent, so the postShanDeCreateAcc path is taken.
        walletType = intent.getIntExtra("walletType",0)
        // Each watcher re-checks all three fields, not just its own, so the button reflects the
        // combined state. For example, with name and card filled and phone empty the alpha is 0.5,
        // and typing one digit into phone sets it to 1.0.
        findViewById<EditText>(R.id.createacc_inputname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only length is tested, so text made only of spaces counts as filled.
                if (findViewById<EditText>(R.id.createacc_inputname).getText().toString().length > 0
                        && findViewById<EditText>(R.id.createacc_inputcard).getText().toString().length > 0
                        && findViewById<EditText>(R.id.createacc_inputphone).getText().toString().length > 0) {
                    findViewById<TextView>(R.id.createacc_btn).alpha = 1.0f
                } else {
                    findViewById<TextView>(R.id.createacc_btn).alpha = 0.5f
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // Same three-field check as the name watcher, triggered by edits to the card field.
        findViewById<EditText>(R.id.createacc_inputcard).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.createacc_inputname).getText().toString().length > 0
                        && findViewById<EditText>(R.id.createacc_inputcard).getText().toString().length > 0
                        && findViewById<EditText>(R.id.createacc_inputphone).getText().toString().length > 0) {
                    findViewById<TextView>(R.id.createacc_btn).alpha = 1.0f
                } else {
                    findViewById<TextView>(R.id.createacc_btn).alpha = 0.5f
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // By the time onTextChanged runs the EditText already holds the new text, so getText sees
        // the edit just made.
        findViewById<EditText>(R.id.createacc_inputphone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.createacc_inputname).getText().toString().length > 0
                        && findViewById<EditText>(R.id.createacc_inputcard).getText().toString().length > 0
                        && findViewById<EditText>(R.id.createacc_inputphone).getText().toString().length > 0) {
                    findViewById<TextView>(R.id.createacc_btn).alpha = 1.0f
                } else {
                    findViewById<TextView>(R.id.createacc_btn).alpha = 0.5f
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // Alpha is only a visual cue and the button stays clickable, so the check is repeated here
        // before anything is sent.
        findViewById<TextView>(R.id.createacc_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<EditText>(R.id.createacc_inputname).getText().toString().length > 0
                        && findViewById<EditText>(R.id.createacc_inputcard).getText().toString().length > 0
                        && findViewById<EditText>(R.id.createacc_inputphone).getText().toString().length > 0) {
                    findViewById<TextView>(R.id.createacc_btn).alpha = 1.0f
                    postCreateAcc()
                } else {
                    findViewById<TextView>(R.id.createacc_btn).alpha = 0.5f
                    // Shown when any field is empty; no request is made.
                    showToastMsg("请先完善实名信息")
                }
            }
        })
    }

    /**
     * Sends the three field values with the system header and stored sign token to the endpoint
     * picked by walletType. The result is handled in an inline Observer: "2000" navigates onward,
     * any other code shows the server's message, and parse or read failures show a fixed toast.
     */
    private fun postCreateAcc() {
        // Shown before the walletType branch, so each outcome path below dismisses it.
        loadingPopup?.show()
        if (walletType == 0) {
            val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            // The token falls back to an empty string when not stored; field values are read at
            // send time, not when the button was last updated.
            uii.postShanDeCreateAcc(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), findViewById<EditText>(R.id.createacc_inputname).getText().toString(), findViewById<EditText>(R.id.createacc_inputcard).getText().toString(), findViewById<EditText>(R.id.createacc_inputphone).getText().toString())
                    .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())  //回到主线程，去处理请求结果
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) { disposables.add(d) }
                        // Transport and HTTP failures arrive here and are shown as the exception's
                        // toString.
                        override fun onError(e: Throwable) {
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(this@ShanDeCreateAccActivity, 0, e.toString())
                        }

                        override fun onComplete() {}
                        override fun onNext(rb: ResponseBody) {
                            try {
                                // Reads the whole body as UTF-8. Comparing
                                // result["code"].toString() with "2000" matches whether the server
                                // sends a number or a string; a missing "code" key throws
                                // JSONException and is handled by the catch below.
                                val result = JSONObject(String(rb.bytes()))
                                if ("2000" == result["code"].toString()) {
                                    loadingPopup?.dismiss()
                                    // This activity is not finished, so back navigation returns to
                                    // the form.
                                    startActivity(Intent(this@ShanDeCreateAccActivity, ShanDeUploadCardActivity::class.java))
                                } else {
                                    loadingPopup?.dismiss()
                                    // A missing "message" key also throws JSONException, which
                                    // lands in the same catch.
                                    ToastUtil.showCenterConnerBlackToast(this@ShanDeCreateAccActivity, 0, result["message"].toString())
                                }
                            } catch (e: JSONException) {
                                // Malformed JSON and a failure reading the body both produce the
                                // same toast.
                                loadingPopup?.dismiss()
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeCreateAccActivity, 0, "数据解析异常")
                            } catch (ie: IOException) {
                                loadingPopup?.dismiss()
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeCreateAccActivity, 0, "数据解析异常")
                            }
                        }
                    })
        } else if (walletType == 1) {
            val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            // Same inputs and response handling as the walletType 0 branch, sent to a different
            // endpoint with a different success step.
            uii.postCreateAccNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), findViewById<EditText>(R.id.createacc_inputname).getText().toString(), findViewById<EditText>(R.id.createacc_inputcard).getText().toString(), findViewById<EditText>(R.id.createacc_inputphone).getText().toString())
                    .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())  //回到主线程，去处理请求结果
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) { disposables.add(d) }
                        override fun onError(e: Throwable) {
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(this@ShanDeCreateAccActivity, 0, e.toString())
                        }

                        override fun onComplete() {}
                        override fun onNext(rb: ResponseBody) {
                            try {
                                val result = JSONObject(String(rb.bytes()))
                                if ("2000" == result["code"].toString()) {
                                    loadingPopup?.dismiss()
                                    // The entered name is saved under "wallet_realname" before
                                    // leaving this screen.
                                    PreferencesUtils.putString(this@ShanDeCreateAccActivity, "wallet_realname", findViewById<EditText>(R.id.createacc_inputname).getText().toString())
                                    // Passes fromType 3 and walletType 1 to the password screen,
                                    // then finishes so this form is removed from the back stack.
                                    startActivity(Intent(this@ShanDeCreateAccActivity, ShandeSetPwdActivity::class.java).putExtra("fromType", 3).putExtra("walletType", 1))
                                    finish()
                                } else {
                                    loadingPopup?.dismiss()
                                    ToastUtil.showCenterConnerBlackToast(this@ShanDeCreateAccActivity, 0, result["message"].toString())
                                }
                            } catch (e: JSONException) {
                                loadingPopup?.dismiss()
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeCreateAccActivity, 0, "数据解析异常")
                            } catch (ie: IOException) {
                                loadingPopup?.dismiss()
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeCreateAccActivity, 0, "数据解析异常")
                            }
                        }
                    })
        }
    }

    /**
     * Nothing to load; all setup happens in initView.
     */
    override fun initData() {
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so pending callbacks cannot touch views or show toasts
        // during teardown.
        disposables.dispose()
        super.onDestroy()
    }
}
