/*
 * Handles the server's reply to a daily check-in request and applies it to DakaActivity. The body
 * is read once as UTF-8 JSON. A code of "2000" counts as success; any other code shows the
 * server's message, and a stream error shows the exception text. Type 12 is the doubled check-in:
 * it either shows the reward now or parks it on the activity. Every other type marks the day
 * record done, restyles one of seven day cells, opens a gift dialog whose callback gets this
 * observer, and raises the stored streak count. Because it changes views and shared activity
 * fields, Android requires it to run on the main thread.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.SignUpTask
import com.garmetra.saybox.ui.PopUpWindow.FinishDoubleSignupDialog
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * type selects the branch (12 or any other value) and score is the base reward that the messages
 * multiply. signDaysRes is a mutable Kotlin int box, so its value is read when the reply arrives,
 * not when the observer is built. posi picks the record to mark done, while the cell to restyle
 * comes from activity.signUpPosi.
 */
class PostSignupObserver(
    val activity: DakaActivity,
    val type : Int,
    val score: Int,
    val signDaysRes: Ref.IntRef,
    val posi:Int,
    val index:String) : Observer<ResponseBody> {


    override fun onComplete() {

    }

    override fun onSubscribe(disposable: Disposable) {
    }

    override fun onNext(rb: ResponseBody) {
        // The loading popup is dismissed here only for non-12 types, and the same check is
        // repeated in onError.
        if (type != 12 && activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        try {
            // bytes() consumes the whole body. A read failure lands in the IOException catch below
            // and bad JSON lands in the JSONException catch, so nothing reaches onError from this
            // method.
            val jsonObject =
                JSONObject(rb.bytes().toString(charset("UTF-8")))
            // Comparing the toString() form means a numeric 2000 and a string "2000" both match. A
            // missing "code" key throws JSONException, which is caught and only printed.
            if ("2000" == jsonObject["code"].toString()) {
                // The activity's sign-up records are reloaded on every success, before the local
                // copy is patched below.
                activity.getSignUpRec(false)
                if (type == 12) {
                    //双倍签到
                    LogUtil.showLog("postSignup isresume:"+activity.isresume)
                    // When isresume is 1 the reward is shown at once. Otherwise it is stored in
                    // rewardScore with isShowGift set to 2, which the activity can act on later.
                    if (activity.isresume==1){
                        activity.isShowGift = 0
                        // Any record whose status is -1 marks the streak as lucky, and the scan
                        // stops at the first one.
                        var islucky = false
                        for (re in activity.signUpTask!!.data!!.signRecordList) {
                            if (re.status!=null && re.status == -1) {
                                islucky = true
                                break
                            }
                        }

                        // Falls back to 0 when the task or its data is absent, which selects the
                        // 3x message below.
                        val outSignDay = if (activity.signUpTask!=null&&activity.signUpTask!!.data!=null) {
                            activity.signUpTask!!.data!!.signDays!!
                        }else{0}

                        // When isShowSignNew is 1, the finish dialog replaces the toast, and
                        // isShowedSignLuck records that it was shown.
                        if (activity.isShowSignNew==1){
                            activity.isShowedSignLuck = 1
                            XPopup.Builder(activity)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false)
                                .asCustom(FinishDoubleSignupDialog(activity){
                                }).show()

                        }else{
                            // Example with score 10: at 6 or more days the toast reads +30 if
                            // lucky and +60 if not, and under 6 days it reads +30.
                            when{
                                outSignDay>=6 ->{
                                    if(islucky){
                                        ToastUtil.showCenterConnerBlackToast(activity,1,"经验值已翻倍\n经验值+${3*score}")
                                    }else{
                                        ToastUtil.showCenterConnerBlackToast(activity,1,"经验值已翻倍\n经验值+${6*score}")
                                    }
                                } else ->{
                                ToastUtil.showCenterConnerBlackToast(activity,1,"经验值已翻倍\n经验值+${3*score}")
                            }
                            }
                        }

                    }else{
                        activity.rewardScore = score
                        activity.isShowGift = 2
                    }

                    // The event reports the day after the shared count, so an element of 2 reports
                    // 3, and the flag is true for the doubled check-in.
                    UmengUtils.bntclick_signin("任务中心", "打卡",true, signDaysRes.element +1)
                } else {
                    UmengUtils.bntclick_signin("任务中心", "打卡",false, signDaysRes.element +1)
                    // Patches the local copy so the record at posi reads as done (status 1)
                    // without waiting for the reload started above.
                    if (activity.signUpTask != null&&activity.signUpTask!!.data!=null) {
                        activity.signUpTask!!.data!!.signRecordList.get(posi).status = 1
                    }
                    // Each branch restyles one of the seven day cells, chosen by signUpPosi from 0
                    // to 6, and takes the title text from the record at the same index. A value
                    // outside 0..6 leaves every cell unchanged.
                    if (activity.signUpPosi == 0) {
                        activity.findViewById<RelativeLayout>(R.id.signup_oneday)
                            .setBackgroundResource(R.drawable.bg_signup_finish)
                        activity.findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).visibility =
                            View.GONE
                        activity.findViewById<ImageView>(R.id.signup_oneday_finish).visibility =
                            View.VISIBLE
                        activity.findViewById<ImageView>(R.id.signup_oneday_tag).visibility =
                            View.GONE
                        activity.findViewById<TextView>(R.id.signup_oneday_title)
                            .setBackgroundResource(R.drawable.bg_full_trans)
                        activity.findViewById<TextView>(R.id.signup_oneday_title)
                            .setTextColor(Color.parseColor("#28D0A3"))
                        activity.findViewById<TextView>(R.id.signup_oneday_title).text =
                            activity.signUpTask!!.data!!.signRecordList.get(0).weekInfo
                        // The empty listener replaces the cell's earlier click handler, so tapping
                        // a finished day does nothing.
                        activity.findViewById<RelativeLayout>(R.id.signup_oneday)
                            .setOnClickListener { }

                    } else if (activity.signUpPosi == 1) {
                        activity.findViewById<RelativeLayout>(R.id.signup_twoday)
                            .setBackgroundResource(R.drawable.bg_signup_finish)
                        activity.findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).visibility =
                            View.GONE
                        activity.findViewById<ImageView>(R.id.signup_twoday_finish).visibility =
                            View.VISIBLE
                        activity.findViewById<ImageView>(R.id.signup_twoday_tag).visibility =
                            View.GONE
                        activity.findViewById<TextView>(R.id.signup_twoday_title)
                            .setBackgroundResource(R.drawable.bg_full_trans)
                        activity.findViewById<TextView>(R.id.signup_twoday_title)
                            .setTextColor(Color.parseColor("#28D0A3"))
                        activity.findViewById<TextView>(R.id.signup_twoday_title).text =
                            activity.signUpTask!!.data!!.signRecordList.get(1).weekInfo
                        activity.findViewById<RelativeLayout>(R.id.signup_twoday)
                            .setOnClickListener { }

                    } else if (activity.signUpPosi == 2) {
                        activity.findViewById<RelativeLayout>(R.id.signup_threeday)
                            .setBackgroundResource(R.drawable.bg_signup_finish)
                        activity.findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).visibility =
                            View.GONE
                        activity.findViewById<ImageView>(R.id.signup_threeday_finish).visibility =
                            View.VISIBLE
                        activity.findViewById<ImageView>(R.id.signup_threeday_tag).visibility =
                            View.GONE
                        activity.findViewById<TextView>(R.id.signup_threeday_title)
                            .setBackgroundResource(R.drawable.bg_full_trans)
                        activity.findViewById<TextView>(R.id.signup_threeday_title)
                            .setTextColor(Color.parseColor("#28D0A3"))
                        activity.findViewById<TextView>(R.id.signup_threeday_title).text =
                            activity.signUpTask!!.data!!.signRecordList.get(2).weekInfo
                        activity.findViewById<RelativeLayout>(R.id.signup_threeday)
                            .setOnClickListener { }

                    } else if (activity.signUpPosi == 3) {
                        activity.findViewById<RelativeLayout>(R.id.signup_fourday)
                            .setBackgroundResource(R.drawable.bg_signup_finish)
                        activity.findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).visibility =
                            View.GONE
                        activity.findViewById<ImageView>(R.id.signup_fourday_finish).visibility =
                            View.VISIBLE
                        activity.findViewById<ImageView>(R.id.signup_fourday_tag).visibility =
                            View.GONE
                        activity.findViewById<TextView>(R.id.signup_fourday_title)
                            .setBackgroundResource(R.drawable.bg_full_trans)
                        activity.findViewById<TextView>(R.id.signup_fourday_title)
                            .setTextColor(Color.parseColor("#28D0A3"))
                        activity.findViewById<TextView>(R.id.signup_fourday_title).text =
                            activity.signUpTask!!.data!!.signRecordList.get(3).weekInfo
                        activity.findViewById<RelativeLayout>(R.id.signup_fourday)
                            .setOnClickListener { }

                    } else if (activity.signUpPosi == 4) {
                        activity.findViewById<RelativeLayout>(R.id.signup_fiveday)
                            .setBackgroundResource(R.drawable.bg_signup_finish)
                        activity.findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).visibility =
                            View.GONE
                        activity.findViewById<ImageView>(R.id.signup_fiveday_finish).visibility =
                            View.VISIBLE
                        activity.findViewById<ImageView>(R.id.signup_fiveday_tag).visibility =
                            View.GONE
                        activity.findViewById<TextView>(R.id.signup_fiveday_title)
                            .setBackgroundResource(R.drawable.bg_full_trans)
                        activity.findViewById<TextView>(R.id.signup_fiveday_title)
                            .setTextColor(Color.parseColor("#28D0A3"))
                        activity.findViewById<TextView>(R.id.signup_fiveday_title).text =
                            activity.signUpTask!!.data!!.signRecordList.get(4).weekInfo
                        activity.findViewById<RelativeLayout>(R.id.signup_fiveday)
                            .setOnClickListener { }

                    } else if (activity.signUpPosi == 5) {
                        activity.findViewById<RelativeLayout>(R.id.signup_sixday)
                            .setBackgroundResource(R.drawable.bg_signup_finish)
                        activity.findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).visibility =
                            View.GONE
                        activity.findViewById<ImageView>(R.id.signup_sixday_finish).visibility =
                            View.VISIBLE
                        activity.findViewById<ImageView>(R.id.signup_sixday_tag).visibility =
                            View.GONE
                        activity.findViewById<TextView>(R.id.signup_sixday_title)
                            .setBackgroundResource(R.drawable.bg_full_trans)
                        activity.findViewById<TextView>(R.id.signup_sixday_title)
                            .setTextColor(Color.parseColor("#28D0A3"))
                        activity.findViewById<TextView>(R.id.signup_sixday_title).text =
                            activity.signUpTask!!.data!!.signRecordList.get(5).weekInfo
                        activity.findViewById<RelativeLayout>(R.id.signup_sixday)
                            .setOnClickListener { }

                    } else if (activity.signUpPosi == 6) {
                        // The seventh cell has no tag view to hide. Instead it gets a subtitle
                        // saying the day is checked in.
                        activity.findViewById<RelativeLayout>(R.id.signup_sevenday)
                            .setBackgroundResource(R.drawable.bg_signup_finish)
                        activity.findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).visibility =
                            View.GONE
                        activity.findViewById<ImageView>(R.id.signup_sevenday_finish).visibility =
                            View.VISIBLE
                        activity.findViewById<TextView>(R.id.signup_sevenday_title)
                            .setBackgroundResource(R.drawable.bg_full_trans)
                        activity.findViewById<TextView>(R.id.signup_sevenday_title)
                            .setTextColor(Color.parseColor("#28D0A3"))
                        activity.findViewById<TextView>(R.id.signup_sevenday_title).text =
                            activity.signUpTask!!.data!!.signRecordList.get(6).weekInfo
                        activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).text ="已签到"
                        activity.findViewById<RelativeLayout>(R.id.signup_sevenday)
                            .setOnClickListener { }

                    }
                    // This is read before the increment further down, so the dialog amount
                    // reflects the streak as it stood before this check-in.
                    var originSignDay = if (activity.signUpTask!=null&&activity.signUpTask!!.data!=null) {
                        activity.signUpTask!!.data!!.signDays!!
                    }else{0}
                    // Example with score 10: at 6 or more prior days the dialog shows +30 and uses
                    // the triple-gift callback, and below 6 it shows +10 and uses the plain gift
                    // callback.
                    if (originSignDay >=6 ){
                        XPopup.Builder(activity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(false)
                            .asCustom(
                                GetGiftDialog(activity,R.mipmap.icon_task_88,"签到成功","经验值+${3*score}",0,PostSignupTripleGiftCallBack(this)))

                            .show()

                    }else{
                        XPopup.Builder(activity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(false)
                            .asCustom(
                                // Confirming either dialog offers the ad that triples the reward.
                                GetGiftDialog(activity,R.mipmap.icon_task_88,"签到成功","经验值+${score}",0,PostSignupGiftCallBack(this)))

                            .show()
                    }

                    // The count is raised only when both the task and its data exist. An absent
                    // task is left as it is.
                    if (activity.signUpTask == null){

                    }else if (activity.signUpTask!!.data!=null) {
                        // For example, a stored 5 becomes 6, which the streak label below then
                        // shows.
                        activity.signUpTask!!.data!!.signDays = activity.signUpTask!!.data!!.signDays!!.toInt()+1
                    }
                    // The label shows the count as just raised, so it matches the cells restyled
                    // above.
                    activity.findViewById<TextView>(R.id.signup_days).text = activity.signUpTask!!.data!!.signDays!!.toString()
                }
            } else {
                // Any code other than "2000" shows the server's "message" value as a toast. The
                // record, view and streak updates above are all skipped.
                activity.showToastMsg(jsonObject["message"].toString())
            }
        } catch (e: JSONException) {
            // Parse and read failures are only printed. No toast is shown, and for non-12 types
            // the loading popup has already been dismissed above.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors the popup handling in onNext, so a type 12 request leaves the loading popup alone
     * here as well.
     */
    override fun onError(throwable: Throwable) {
        if (type != 12 && activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        // The raw Throwable text, including its class name, is shown to the user as a toast.
        activity.showToastMsg(throwable.toString())
    }
}
