/*
 * Handles the server response to a VIP gift request made by DakaActivity. The body is read once
 * and decoded as UTF-8 JSON, and a code of 2000 counts as success. On success the local ad-view
 * counters on signUpTask.data are raised, the do_task_getvip button is restyled from them, the
 * sign-up record is reloaded and a toast confirms. Any other code shows the server message. Parse
 * or read failures show the exception and still reload the record.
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

internal class VipGiftObserver(private val activity: DakaActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(rb: ResponseBody) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        try {
            val s = String(rb.bytes(), Charsets.UTF_8)
            val json = JSONObject(s)
            // Comparing the string form accepts a numeric or a string code; a missing code or
            // message key makes JSONObject throw a JSONException, which is caught below.
            if ("2000" == json["code"].toString()) {
                // Without signUpTask data the counters and the button are left alone, but the
                // record reload and toast below still run.
                if (activity.signUpTask != null && activity.signUpTask!!.data != null) {
                    // Both counters are raised locally before the button state is picked from
                    // them.
                    activity.signUpTask!!.data!!.todayShowAdvCount += 1
                    activity.signUpTask!!.data!!.showAdvCount += 1
                    // The button is greyed and made inert once six views in total or two today are
                    // reached; for example, a total going from 5 to 6 disables it even if today's
                    // count is 1.
                    if (activity.signUpTask!!.data!!.showAdvCount >= 6) {
                        activity.findViewById<TextView>(R.id.do_task_getvip).setBackgroundResource(
                            R.drawable.bg_do_task
                        )
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text = "已观看"
                        // The empty listener replaces any earlier one, so further taps do nothing.
                        activity.findViewById<TextView>(R.id.do_task_getvip).setOnClickListener {}
                    } else if (activity.signUpTask!!.data!!.todayShowAdvCount >= 2) {
                        activity.findViewById<TextView>(R.id.do_task_getvip).setBackgroundResource(
                            R.drawable.bg_do_task
                        )
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text = "已观看"
                        activity.findViewById<TextView>(R.id.do_task_getvip).setOnClickListener {}
                    } else {
                        activity.findViewById<TextView>(R.id.do_task_getvip).setBackgroundResource(
                            R.drawable.bg_do_task_def
                        )
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#FEFFFE"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text = "立即观看"
                        // advType 3 is set before loading so that LoadAdCallback reports and
                        // rewards this ad as the VIP task.
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setOnClickListener { //观看广告增加vip时间
                                activity.advType = 3
                                activity.mVerticalCodeId = "YOUR_REWARD_VERTICAL_CODE_ID"
                                activity.laodAdWithCallback(
                                    activity.mVerticalCodeId,
                                    1
                                )
                            }
                    }
                    activity.findViewById<TextView>(R.id.do_task_getvip).visibility = View.VISIBLE
                }
                activity.getSignUpRec(false)
                ToastUtil.showCenterConnerBlackToast(activity, 1, "完成任务\n" + "会员+1天")
            } else {
                activity.showToastMsg(json["message"].toString())
            }
        } catch (e: JSONException) {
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
     * Request errors only close the popup and show the exception; unlike the parse failure paths,
     * the record is not reloaded.
     */
    override fun onError(e: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        activity.showToastMsg(e.toString())
    }

    override fun onComplete() {}
}
