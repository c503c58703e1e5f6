/*
 * Handles the server reply to a password check: it hides the activity's loading popup, reads the
 * JSON body's "code" and branches on it. A match opens a new ShandeSetPwdActivity that carries the
 * checked password, a mismatch shows a retry dialog, and any other code shows the server message
 * as a toast.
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

class PostVerifyPwdObserver(val activity: ShandeSetPwdActivity,val pwd:String?) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {
    }
    override fun onNext(rb: ResponseBody) {
        activity.loadingPopup?.dismiss()
        try {
            // bytes() reads the whole body, and a read failure falls into the IOException branch
            // below.
            val rb_s = String(rb.bytes())
            val jobj = JSONObject(rb_s)
            var code = jobj.get("code").toString()
            // Comparing strings lets code match whether the JSON holds it as a number or as text,
            // e.g. 2000 and "2000" both give "2000".
            if ("2000".equals(code)) {
                //验证成功
                activity.startActivity(
                    Intent(activity, ShandeSetPwdActivity::class.java)
                        .putExtra("fromType", 5)
                        .putExtra("userName", activity.intent.getStringExtra("userName"))
                    .putExtra("oldPwd",pwd)
                )
                // Finishing removes this screen, so going back skips the check step.
                activity.finish()
            } else if ("2001".equals(code)) {
                //验证错误
                activity.showErrorClear()
                // The dialog gets this observer through PwdErrorCallBack.
                XPopup.Builder(activity).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                    .asCustom(
                        CommonSecondWithTitlePopup(
                            activity, PwdErrorCallBack(this)
                            , "提示"
                            , "支付密码错误，请重试"
                            , "重试"
                            , "忘记密码"
                        )
                    ).show()

            } else {
                // A missing "message" key throws JSONException and shows the parse-error toast
                // instead.
                val message = jobj.get("message").toString()
                ToastUtil.showCenterConnerBlackToast(activity, 0, message)
            }
        } catch (je: JSONException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        } catch (ie: IOException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        }
    }

    override fun onError(e: Throwable) {
        activity.loadingPopup?.dismiss()
        // Network or stream errors show the raw exception text.
        ToastUtil.showCenterConnerBlackToast(activity, 0, "${e.toString()}")
    }

    override fun onComplete() {
    }

}
