/*
 * Handles the server's answer to the password check. onNext and onError both dismiss the
 * activity's loading popup first, so it closes whatever the outcome. onNext reads the body once as
 * JSON and branches on "code": 2000 moves on, 2001 is a wrong password, and anything else shows
 * the server's "message". A read or parse failure ends in the "数据解析异常" toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Handles the check of the current payment password before a bank card is added: a right password
 * opens the bind-card page in place of this one, a wrong one clears the boxes and offers a retry or
 * the reset.
 */
class PostVertifyPwdObserver(val activity: AlWalletSetPwdActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(rb: ResponseBody) {
        activity.loadingPopup?.dismiss()
        try {
            // bytes() consumes the body, and this String constructor decodes it with the platform
            // default charset.
            val jobj = JSONObject(String(rb.bytes()))
            // toString() makes a numeric 2000 and a string "2000" compare equal. A missing "code"
            // key throws JSONException.
            val code = jobj.get("code").toString()
            if ("2000" == code) {
                activity.startActivity(
                    Intent(activity, ShanDeBindCardActivtiy::class.java)
                        .putExtra("userName", activity.intent.getStringExtra("userName"))
                )
                // Finishing takes this page off the back stack, so going back from the bind-card
                // page skips it.
                activity.finish()
            } else if ("2001" == code) {
                activity.showErrorClear()
                XPopup.Builder(activity).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .asCustom(
                        CommonSecondWithTitlePopup(
                            activity, object : CommonSecondWithTitlePopup.OnCallBackListener {
                                // Opens verification with fromType 3 and the forwarded userName,
                                // and leaves this page open beneath it.
                                override fun sure() {
                                    activity.startActivity(
                                        Intent(activity, AlWalletVertifyBindNewActivity::class.java)
                                            .putExtra("fromType", 3)
                                            .putExtra("userName", activity.intent.getStringExtra("userName"))
                                    )
                                }

                                override fun cancel() {}
                            }, "提示", "支付密码错误，请重试", "重试", "忘记密码"
                        )
                    ).show()
            } else {
                // A missing "message" key throws JSONException and ends in the parse-error toast.
                ToastUtil.showCenterConnerBlackToast(activity, 0, jobj.get("message").toString())
            }
        } catch (e: JSONException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        } catch (e: IOException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        }
    }

    override fun onError(e: Throwable) {
        activity.loadingPopup?.dismiss()
        // The raw throwable text is shown as the message.
        ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
    }

    override fun onComplete() {
    }
}
