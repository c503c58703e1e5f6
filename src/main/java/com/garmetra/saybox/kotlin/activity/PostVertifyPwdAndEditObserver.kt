/*
 * Handles the response to a payment-password check for AlWalletSetPwdActivity, which it gets
 * through Android UI calls, so it must run on the main thread. onNext dismisses the activity's
 * loading popup, parses the body as JSON and branches on its "code" field. On success it restarts
 * the activity with fromType 5 and finishes the current one. On a wrong password it clears the
 * input and shows a retry/forgot popup. Other codes, parse failures and stream errors each end in
 * a toast.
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

class PostVertifyPwdAndEditObserver(
    val activity: AlWalletSetPwdActivity,
    private val pwd: String
) : Observer<ResponseBody> {

    override fun onNext(rb: ResponseBody) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        try {
            // bytes() reads the whole body in one go. A read failure (IOException) gets the same
            // toast as malformed JSON.
            val returnStr = String(rb.bytes())
            val json = JSONObject(returnStr)
            // A missing "code" key throws JSONException, which is caught below. Because the value
            // goes through toString(), both a numeric 2000 and the string "2000" match the success
            // branch.
            val code: String = json["code"].toString()
            if ("2000" == code) {
                // The verified password goes forward as "oldPwd", and "userName" is copied over
                // from the current intent.
                activity.startActivity(
                    Intent(
                        activity,
                        AlWalletSetPwdActivity::class.java
                    ).putExtra("fromType", 5)
                        .putExtra("userName", activity.intent.getStringExtra("userName"))
                        .putExtra("oldPwd", pwd)
                )
                // Finishing removes the verification screen from the back stack.
                activity.finish()
            } else if ("20004" == code) {
                // Wrong payment password: clear the input and offer retry or password recovery
                activity.showErrorClear()
                // Tapping outside cannot dismiss the popup, but the back key can.
                XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false).asCustom(
                        CommonSecondWithTitlePopup(
                            activity,
                            OnNextListener(this),
                            "提示",
                            "支付密码错误，请重试",
                            "重试",
                            "忘记密码"
                        )
                    ).show()
            } else ToastUtil.showCenterConnerBlackToast(activity, 0, json["message"].toString())
        } catch (e: JSONException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        } catch (e: IOException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        }
    }

    override fun onError(throwable: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        // The raw toString() of the throwable is shown to the user.
        ToastUtil.showCenterConnerBlackToast(activity, 0, "" + throwable.toString())
    }

    override fun onComplete() {
    }

    override fun onSubscribe(disposable: Disposable) {
    }
}
