/*
 * Shows a wallet's security settings screen: identity-verification and binding status labels, two
 * payment-password buttons, and a row that binds or unbinds a payment account through the Alipay
 * SDK. Binding runs as a chain: getAliAuthToken fetches an auth string from the server,
 * AuthTask.authV2 runs on a worker thread, mHandler receives the result on the main thread and
 * pulls out the auth_code, and postAliAuthUserId sends that code to the server. postUnbindAliAuth
 * does the reverse in one request. The flag paySecret decides whether the password buttons open
 * their pages or first prompt for a password. The activity registers with EventBus in initView and
 * unregisters in onDestroy, and the three requests share one loading popup.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.AliAuth
import com.garmetra.saybox.bean.AuthResult
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.FinishSetPwdPage
import com.garmetra.saybox.event.RefreshAchatWalletBindInfo
import com.garmetra.saybox.event.RefreshAchatWalletSignInfo
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Wallet_Interface
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.layout.SheetDialog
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Status labels start from intent extras and are then changed in place by EventBus events and by
 * server responses, so the extras describe only the state at launch.
 */
class AlWalletSettingActivity : BaseActivityWithTitleBar() {
    /**
     * Null until initView builds it; every use goes through ?. so calls made before then do
     * nothing.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Message code that links the Message posted by the auth thread to the matching branch in
     * mHandler.
     */
    val SDK_AUTH_FLAG = 2
    /**
     * Holds the last auth_code taken from a successful authorization; it is set just before
     * postAliAuthUserId is called.
     */
    private var aliUserId = ""

    /**
     * An empty value means no payment password is set, and any non-empty value counts as set; it
     * comes from the launch intent or becomes "1" after a FinishSetPwdPage event of type 0.
     */
    var paySecret: String = ""

    override fun setRes() {
        res = R.layout.activity_alwallet_setting
    }

    /**
     * Called on the main thread when verification finishes elsewhere; it marks the label as
     * verified and points the row at the user-info page built from the event's name and card
     * fields. If isCheckId is false, the label and the old click target stay unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshAchatWalletSignInfo: RefreshAchatWalletSignInfo) {
        if (refreshAchatWalletSignInfo.isCheckId) {
            (findViewById<View>(R.id.alwalet_infosign) as TextView).text = "已认证"
            findViewById<View>(R.id.shande_setting_info).setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        ShanDeUserInfoActivity::class.java
                    ).putExtra("userName", refreshAchatWalletSignInfo.name)
                        .putExtra("userNumber", refreshAchatWalletSignInfo.icCard).putExtra(
                            "fromType",
                            1
                        )
                )
            }
        }
    }

    /**
     * Only type 0 marks the password as set, so later taps on the two password rows skip the
     * prompt; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishSetPwdPage: FinishSetPwdPage) {
        if (finishSetPwdPage.type == 0) {
            paySecret = "1"
        }
    }

    override fun initView() {
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this) //注册eventbus
        }
        tv_bar_title.text = "安全设置"

        // Built once with no animation or shadow and reused by every request in this screen.
        loadingPopup =
            XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false)
                .asLoading("正在加载中")
        // A missing extra becomes "", which the password rows read as no password.
        paySecret = intent.getStringExtra("paySecret") ?: ""

        // The verification extra picks one of two click targets: the user-info page for a verified
        // user, or the verification page otherwise.
        if (intent.getBooleanExtra("isIsCheckId", false)) {
            (findViewById<View>(R.id.alwalet_infosign) as TextView).text = "已认证"
            findViewById<View>(R.id.shande_setting_info).setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        ShanDeUserInfoActivity::class.java
                    ).putExtra("userName", intent.getStringExtra("userName"))
                        .putExtra("userNumber", intent.getStringExtra("userNumber"))
                        .putExtra("fromType", 1)
                )
            }
        } else {
            (findViewById<View>(R.id.alwalet_infosign) as TextView).text = "未认证"
            findViewById<View>(R.id.shande_setting_info).setOnClickListener {
                val intent = Intent(
                    this,
                    AchatWalletAccSignActivity::class.java
                ).putExtra("isFromTrans", 1)
                startActivity(intent)
            }
        }
        // This label is later overwritten directly by the bind and unbind responses, not re-read
        // from the extra.
        if (intent.getBooleanExtra("isBindAliPay", false)) {
            (findViewById<View>(R.id.alwalet_infobind) as TextView).text = "已绑定"
        } else {
            (findViewById<View>(R.id.alwalet_infobind) as TextView).text = "未绑定"
        }

        // With no password set, this shows a prompt whose confirm button opens the set-password
        // page with walletType 1 and fromType 3. Cancel does nothing. Otherwise it opens the same
        // page with fromType 7.
        findViewById<View>(R.id.shande_setting_editpwd).setOnClickListener {
            if (TextUtils.isEmpty(paySecret)) {
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        CommonSecondWithTitlePopup(
                            this,
                            object : CommonSecondWithTitlePopup.OnCallBackListener {
                                override fun sure() {
                                    startActivity(
                                        Intent(this@AlWalletSettingActivity,
                                            AlWalletSetPwdActivity::class.java)
                                            .putExtra("walletType",1)
                                            .putExtra("fromType",3)
                                    )
                                }
                                override fun cancel() {
                                }
                            },
                            "提示",
                            "为了您的账户安全，请先设置支付密码",
                            "暂不设置",
                            "立即设置"
                        )
                    )
                    .show()
                return@setOnClickListener
            }else{
                startActivity(
                    Intent(
                        this,
                        AlWalletSetPwdActivity::class.java
                    )
                        .putExtra("fromType", 7)
                        .putExtra("userName", intent.getStringExtra("userName"))
                )
            }
        }

        // This uses the same gate as the edit row. When a password exists it opens the verify page
        // with fromType 3 instead.
        findViewById<View>(R.id.shande_setting_forgetpwd).setOnClickListener {
            if (TextUtils.isEmpty(paySecret)) {
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        CommonSecondWithTitlePopup(
                            this,
                            object : CommonSecondWithTitlePopup.OnCallBackListener {
                                override fun sure() {
                                    startActivity(
                                        Intent(this@AlWalletSettingActivity,
                                            AlWalletSetPwdActivity::class.java)
                                            .putExtra("walletType",1)
                                            .putExtra("fromType",3)
                                    )
                                }
                                override fun cancel() {
                                }
                            },
                            "提示",
                            "为了您的账户安全，请先设置支付密码",
                            "暂不设置",
                            "立即设置"
                        )
                    )
                    .show()
                return@setOnClickListener
            }else{
                startActivity(
                    Intent(
                        this,
                        AlWalletVertifyBindNewActivity::class.java
                    ).putExtra("fromType", 3)
                        .putExtra("userName", intent.getStringExtra("userName"))
                )
            }
        }

        //绑定支付宝
        findViewById<View>(R.id.shande_alipay).setOnClickListener {
            // This reads the launch extra, not the current state. After any successful bind or
            // unbind, the listener is replaced, so the extra only matters until the first change.
            if (intent.getBooleanExtra("isBindAliPay", false)) {
                val dialog = SheetDialog(
                    this@AlWalletSettingActivity,
                    "取消"
                ).builder()
                dialog.setTitle("请选择")
                dialog.addSheetItem(
                        "解绑支付宝账号",
                        SheetDialog.SheetItemColor.Black
                    ) { //解绑支付宝账号
                        postUnbindAliAuth()
                    }
                    .show()
            } else {
                getAliAuthToken()
            }
        }
    }

    /*
    * 解绑支付宝账号*/
    fun postUnbindAliAuth() {
        // Shows the loading popup, then sends the system header and the stored sign token, or ""
        // if none is stored. The response is read on the main thread.
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            .postUnbindAliAuthNew(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {}
                // Reads the body as text and parses it as JSON. The code is compared by its string
                // form, so a numeric 2000 and the string "2000" both count as success. A missing
                // "code" key throws JSONException, which is caught below.
                override fun onNext(body: ResponseBody) {
                    try {
                        val strings =
                            String(body.bytes())
                        val result_json = JSONObject(strings)
                        if ("2000" == result_json["code"].toString()) {
                            loadingPopup?.dismiss()
                            //刷新钱包信息
                            EventBus.getDefault().post(RefreshShandeWalletInfo())
                            //标注未绑定
                            val refreshAchatWalletBindInfo = RefreshAchatWalletBindInfo()
                            // Other screens learn of the unbinding through this event, while
                            // RefreshShandeWalletInfo asks them to reload wallet data.
                            refreshAchatWalletBindInfo.setBindAliPay(false)
                            EventBus.getDefault().post(refreshAchatWalletBindInfo)
                            (findViewById<View>(R.id.alwalet_infobind) as TextView).text =
                                "未绑定"
                            // Replaces the row's handler so the next tap starts binding. Without
                            // this, the original listener would still offer to unbind, because the
                            // launch extra still says bound.
                            findViewById<View>(R.id.shande_alipay)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        getAliAuthToken()
                                    }
                                })
                            ToastUtil.showCenterConnerBlackToast(
                                this@AlWalletSettingActivity,
                                1, "解绑成功"
                            )
                        } else {
                            loadingPopup?.dismiss()
                            // For any non-2000 code, the server's message text is shown as is.
                            showToastMsg(result_json["message"].toString())
                        }
                    } catch (e: JSONException) {
                        // A parse or read failure only dismisses the popup; the user sees no
                        // message.
                        e.printStackTrace()
                        loadingPopup?.dismiss()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        loadingPopup?.dismiss()
                    }
                }

                // Network or HTTP errors dismiss the popup and show the exception's text.
                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}
            })

    }

    /**
     * Step one of binding. It fetches the auth string that the SDK needs and keeps the loading
     * popup up while authorization runs.
     */
    fun getAliAuthToken() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            .getAliAuthTokenNew(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onNext(body: ResponseBody) {
                    try {
                        val strings =
                            String(body.bytes())
                        val result_json = JSONObject(strings)
                        if ("2000" == result_json["code"].toString()) {
                            // The same body is parsed again with Gson to read the typed data
                            // field, and a null or empty value stops the flow with a toast.
                            val aliAuth: AliAuth = Gson().fromJson(strings, AliAuth::class.java)
                            if (aliAuth.data != null && aliAuth.data != "") {
                                val authInfo =
                                    aliAuth.data
                                // authV2 blocks until the user finishes, so it runs on its own
                                // thread, and the result map goes back to the main thread through
                                // mHandler.
                                val authRunnable = Runnable { // 构造AuthTask 对象
                                    val authTask = AuthTask(this@AlWalletSettingActivity)
                                    // 调用授权接口，获取授权结果
                                    val result: Map<String, String> =
                                        authTask.authV2(authInfo, true)
                                    val msg = Message()
                                    msg.what = SDK_AUTH_FLAG
                                    msg.obj = result
                                    mHandler.sendMessage(msg)
                                }

                                // 在子线程中调用
                                val authThread = Thread(authRunnable)
                                // The popup stays visible here. It is dismissed only by mHandler's
                                // failure branches or by the end of postAliAuthUserId.
                                authThread.start()
                            } else {
                                loadingPopup?.dismiss()
                                showToastMsg("token为空")
                            }
                        } else {
                            loadingPopup?.dismiss()
                            showToastMsg(result_json["message"].toString())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        loadingPopup?.dismiss()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        loadingPopup?.dismiss()
                    }
                }

                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Created while the activity is constructed, so it is tied to the main thread's looper and
     * handleMessage runs on the main thread.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult =
                        AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus

                    // resultStatus 为“9000”且 resultCode 为“200”时视为授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode, "200"
                        )
                    ) {
                        val result: String = authResult.result
                        // The result is split on "&" and the first piece that contains
                        // "auth_code=" gives the code. For example,
                        // "success=true&auth_code=ab12&result_code=200" gives the piece
                        // "auth_code=ab12", so start = 0 + 10 = 10 and uid = "ab12".
                        val resArray: Array<String> = result.split("&").toTypedArray()
                        var uid = ""
                        for (i in resArray.indices) {
                            if (resArray[i].contains("auth_code=")) {
                                val start: Int =
                                    resArray[i].indexOf("auth_code=") + "auth_code=".length
                                uid = resArray[i].substring(start)
                                break
                            }
                            continue
                        }
                        // A piece such as "auth_code=" with nothing after it yields "", which is
                        // treated as failure.
                        if (uid != "") {
                            aliUserId = uid
                            // The auth code is what gets sent to the server as the user id.
                            postAliAuthUserId(aliUserId)
                        } else {
                            // 未取得 auth_code，授权失败
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(
                                this@AlWalletSettingActivity,
                                0,
                                "授权失败,uid为空"
                            )
                        }
                    } else {
                        // 其他状态值则为授权失败
                        loadingPopup?.dismiss()
                        // Any status other than "9000" with result code "200" counts as failure,
                        // and the toast shows the status.
                        ToastUtil.showCenterConnerBlackToast(
                            this@AlWalletSettingActivity,
                            0,
                            "授权失败,错误码:$resultStatus"
                        )
                    }
                }
            }
        }
    }

    /*
    * 绑定支付宝账号*/
    private fun postAliAuthUserId(aliAuthUserId: String) {
        // Normally the popup is already showing from getAliAuthToken, and this shows the same
        // instance again.
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            .postAliAuthUserIdNew(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                aliAuthUserId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onNext(body: ResponseBody) {
                    try {
                        val strings =
                            String(body.bytes())
                        val result_json = JSONObject(strings)
                        if ("2000" == result_json["code"].toString()) {
                            loadingPopup?.dismiss()
                            //刷新钱包信息
                            EventBus.getDefault().post(RefreshShandeWalletInfo())
                            //标注已绑定
                            val refreshAchatWalletBindInfo = RefreshAchatWalletBindInfo()
                            // Posts the bound state so other screens can update; the label and
                            // handler in this screen are changed just below.
                            refreshAchatWalletBindInfo.setBindAliPay(true)
                            EventBus.getDefault().post(refreshAchatWalletBindInfo)
                            (findViewById<View>(R.id.alwalet_infobind) as TextView).text =
                                "已绑定"
                            // Swaps the row to the unbind sheet, the same sheet that initView sets
                            // up for a user who is already bound, so a new bind can be undone
                            // without leaving the screen.
                            findViewById<View>(R.id.shande_alipay)
                                .setOnClickListener {
                                    val dialog = SheetDialog(
                                        this@AlWalletSettingActivity,
                                        "取消"
                                    ).builder()
                                    dialog.setTitle("请选择")
                                    dialog.addSheetItem(
                                            "解绑支付宝账号",
                                            SheetDialog.SheetItemColor.Black
                                        ) { //解绑支付宝账号
                                            postUnbindAliAuth()
                                        }
                                        .show()
                                }
                            ToastUtil.showCenterConnerBlackToast(
                                this@AlWalletSettingActivity,
                                1, "绑定成功"
                            )
                        } else {
                            loadingPopup?.dismiss()
                            showToastMsg(result_json["message"].toString())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        loadingPopup?.dismiss()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        loadingPopup?.dismiss()
                    }
                }

                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(throwable.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * All setup happens in initView, so there is nothing to load here.
     */
    override fun initData() {}
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the registration in initView, so that events posted after this
        // screen closes no longer reach it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
