/*
 * Handles the server reply to a VIP gift request for DakaActivity. It closes the loading popup and
 * parses the body as JSON. On code "2000" it adds one to the daily and total ad-watch counts in
 * activity.signUpTask, restyles the do_task_getvip button to match, reloads sign-up records and
 * shows a toast. Any other code, a parse or read error, or a stream error is shown as a toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import kotlin.text.Charsets

class PostGetVipGiftObserver(private val activity: DakaActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(body: ResponseBody) {
        // The popup is dismissed before parsing, so it closes on success and on every failure path
        // alike.
        if (activity.loadingPopup != null) {
            activity.loadingPopup?.dismiss()
        }
        try {
            val json =
                JSONObject(String(body.bytes(), Charsets.UTF_8))
            // The code is compared as text, so a numeric 2000 and the string "2000" both count as
            // success. A missing code key throws JSONException.
            if ("2000" == json.get("code").toString()) {
                if (activity.signUpTask != null && activity.signUpTask!!.data != null) {
                    // Both counters are raised locally by one before the checks below. Each must
                    // already be non-null, since !! is applied to it.
                    activity.signUpTask!!.data?.todayShowAdvCount =
                        activity.signUpTask!!.data!!.todayShowAdvCount!!.plus(
                            1
                        )
                    activity.signUpTask!!.data?.showAdvCount = activity.signUpTask!!.data!!.showAdvCount!!.plus(
                        1
                    )
                    // A total of 6 or more, or 2 or more today, gives the same inactive style with
                    // a no-op listener; otherwise the button stays active. Example: a total going
                    // from 3 to 4 while today goes from 1 to 2 lands in the second branch.
                    if (activity.signUpTask!!.data?.showAdvCount!! >= 6) {
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setBackgroundResource(R.drawable.bg_do_task)
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text =
                            "已观看"
                        // The empty listener replaces the earlier one, so later taps do nothing.
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setOnClickListener { }
                    } else if (activity.signUpTask!!.data?.todayShowAdvCount!! >= 2) {
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setBackgroundResource(R.drawable.bg_do_task)
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text =
                            "已观看"
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setOnClickListener { }
                    } else {
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setBackgroundResource(R.drawable.bg_do_task_def)
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#FEFFFE"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text =
                            "立即观看"
                        // Tapping sets the ad type and code ID on the activity before the ad load
                        // starts.
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setOnClickListener {

                                // 设置广告场景
                                activity.advType = 3
                                // 创建 广告加载实例
                                activity.mVerticalCodeId = "102237689"
                                activity.laodAdWithCallback(activity.mVerticalCodeId, 1)

                            }
                    }
                    activity.findViewById<TextView>(R.id.do_task_getvip).visibility = View.VISIBLE
                }
                // This is called on every success, even when signUpTask or its data was null.
                activity.getSignUpRec(false)
                ToastUtil.showCenterConnerBlackToast(activity, 1, "完成任务\n会员+1天")
            } else {
                activity.showToastMsg(json.get("message").toString())
            }
        } catch (e: JSONException) {
            // Parse and read errors are logged, shown as a toast, and the task state is reloaded.
            e.printStackTrace()
            activity.showToastMsg(e.toString())
            activity.getSignUpRec(false)
        } catch (e: IOException) {
            e.printStackTrace()
            activity.showToastMsg(e.toString())
            activity.getSignUpRec(false)
        }
    }

    /**
     * Stream errors only dismiss the popup and show a toast. Unlike the catch blocks, they do not
     * reload the task state.
     */
    override fun onError(e: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup?.dismiss()
        }
        activity.showToastMsg(e.toString())
    }

    override fun onComplete() {}

}
