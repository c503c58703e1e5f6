/*
 * Handles the server reply after a video ad is watched for the VIP task in DakaActivity. On code
 * "2000" it adds one to the daily and total watch counts in activity.signUpTask and shows the
 * total in viptask_donum. It then sets the do_task_getvip button to one of three states: claim,
 * inactive, or watch again. After that it reloads sign-up records. Failures are shown as toasts,
 * and parse and read errors also reload the records.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import kotlin.text.Charsets

class PostGetVipTimeObserver(val activity: DakaActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(body: ResponseBody) {
        try {
            val json =
                JSONObject(String(body.bytes(), Charsets.UTF_8))
            // Success is a string match on code, so a numeric 2000 also passes. Any other code
            // shows the server's message field.
            if ("2000" == json.get("code").toString()) {
                if (activity.signUpTask != null && activity.signUpTask!!.data != null) {
                    // The counts are updated locally first, so the label and button below reflect
                    // this watch before the reload. Both counts must be non-null.
                    activity.signUpTask!!.data?.todayShowAdvCount =
                        activity.signUpTask!!.data!!.todayShowAdvCount!!.plus(
                            1
                        )
                    activity.signUpTask!!.data?.showAdvCount = activity.signUpTask!!.data!!.showAdvCount!!.plus(
                        1
                    )
                    // The total is shown after the increment, so a stored 5 is displayed as 6.
                    activity.findViewById<TextView>(R.id.viptask_donum).text =
                        activity.signUpTask!!.data?.showAdvCount.toString()
                    // Reaching 6 in total is checked first, so the claim state wins over the daily
                    // limit. Example: a total going from 5 to 6 while today goes from 1 to 2 meets
                    // both conditions, and the claim branch is taken.
                    if (activity.signUpTask!!.data?.showAdvCount!! >= 6) {
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setBackgroundResource(R.drawable.bg_get_once)
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#2C2F36"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text =
                            "立即领取"
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setOnClickListener {
                                // The dialog ignores touches outside it but closes on back press.
                                // Confirming it calls the activity's postGetVipGift.
                                XPopup.Builder(activity)
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(
                                        GetGiftDialog(
                                            activity,
                                            R.mipmap.icon_finish_88,
                                            "完成观看6次视频任务",
                                            "",
                                            3,
                                            object : GetGiftDialog.CallBack {
                                                override fun sure(type: Int) {
                                                    activity.postGetVipGift()
                                                }
                                            })
                                    ).show()
                            }
                    } else if (activity.signUpTask!!.data?.todayShowAdvCount!! >= 2) {
                        // With 2 or more today and fewer than 6 in total, the button is greyed out
                        // and given an empty listener, so taps do nothing.
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setBackgroundResource(R.drawable.bg_do_task)
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text =
                            "已观看"
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setOnClickListener { }
                    } else {
                        // While both limits are unmet, the button invites another watch. Tapping
                        // sets ad type 3 and the code ID, then loads the ad.
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setBackgroundResource(R.drawable.bg_do_task_def)
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setTextColor(Color.parseColor("#FEFFFE"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text =
                            "立即观看"
                        activity.findViewById<TextView>(R.id.do_task_getvip)
                            .setOnClickListener {

                                // 设置广告场景
                                activity.advType = 3
                                // 创建 广告加载实例
                                activity.mVerticalCodeId = "102237689"
                                activity.laodAdWithCallback(activity.mVerticalCodeId, 1)
                            }
                    }
                    // The button is made visible only inside the signUpTask check, so it keeps its
                    // earlier visibility when the data is missing.
                    activity.findViewById<TextView>(R.id.do_task_getvip).visibility = View.VISIBLE
                }
                // Unlike PostGetVipGiftObserver, success shows no toast here; only the records are
                // reloaded.
                activity.getSignUpRec(false)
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
     * Stream errors are only shown as a toast. No loading popup is handled and the records are not
     * reloaded.
     */
    override fun onError(e: Throwable) {
        activity.showToastMsg(e.toString())
    }

    override fun onComplete() {}

}
