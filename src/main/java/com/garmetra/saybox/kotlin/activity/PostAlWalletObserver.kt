/*
 * Handles the reply to the withdrawal request for AlWalletGetActivity. Each response first closes
 * the loading popup, and then the JSON code picks one of three paths. Code 2000 closes the
 * password dialog, posts RefreshShandeWalletInfo, and replaces the activity with
 * AlWalletGetSuccessActivity. Code 2001 closes the dialog and shows a popup wired to
 * PostAlWalletCancelSureListener. Any other code keeps the dialog open with its input cleared and
 * toasts the server message. Unreadable bodies and stream errors end in a toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class PostAlWalletObserver(val activity: AlWalletGetActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(rb: ResponseBody) {
        // The popup is dismissed before parsing, so it goes away even when the body cannot be
        // read.
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        try {
            val bs = rb.bytes()
            val res = String(bs, Charsets.UTF_8)
            val jo = JSONObject(res)
            val code = jo.get("code").toString()
            if ("2000" == code) {
                if (activity.alWalletInputPwdDialog != null) {
                    activity.alWalletInputPwdDialog!!.dismiss()
                }
                EventBus.getDefault().post(RefreshShandeWalletInfo())
                // The extras below are read from the activity's views after finish(). finish()
                // only schedules the close, so the views are still available at this point. The
                // time shown on the result screen is the reply's data field.
                activity.finish()
                activity.startActivity(Intent(activity, AlWalletGetSuccessActivity::class.java)
                        .putExtra("amount", activity.findViewById<EditText>(R.id.shande_save_amount).text.toString())
                        .putExtra("type", activity.findViewById<TextView>(R.id.ali_userid).text.toString())
                        .putExtra("time", jo.get("data").toString()))
            } else if ("2001" == code) {
                if (activity.alWalletInputPwdDialog != null) {
                    activity.alWalletInputPwdDialog!!.dismiss()
                }
                XPopup.Builder(activity)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(CommonSecondWithTitlePopup(activity as Activity,PostAlWalletCancelSureListener(this),"提示",
                                "支付密码错误，请重试","重试", "忘记密码"))
                        .show()
            } else {
                if (activity.alWalletInputPwdDialog != null) {
                    // The dialog stays open, so the user can type a new password without reopening
                    // it.
                    activity.alWalletInputPwdDialog!!.clearPwd()
                }
                ToastUtil.showCenterConnerBlackToast(activity, 0, jo.get("message").toString())
            }
        } catch (e: JSONException) {
            // Parse and read failures leave the password dialog as it was.
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        } catch (e: IOException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        }
    }

    override fun onError(e: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
    }

    override fun onComplete() {}

}
