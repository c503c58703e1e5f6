/*
 * Turns one JSON response for a daily check-in screen into the state of DakaActivity's views.
 * onNext reads the body as text and accepts it only when "code" is "2000". It then parses the same
 * text with Gson into a SignUpTask stored on the activity, and reads every value back through
 * activity.signUpTask to fill the header, seven day tiles, task rows and a one-time dialog. Each
 * button takes its look and its click listener from a server flag or a count-versus-total check,
 * and most listeners are handed this observer. Every failure path makes daka_empty visible, and
 * with isShowLoading set onNext and onError first dismiss the loading popup.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.SignUpTask
import com.garmetra.saybox.ui.PopUpWindow.FinishDoubleSignupDialog
import com.garmetra.saybox.utils.CommonUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * activity is the screen whose views and fields this observer writes. isShowLoading says a loading
 * popup was shown for this request. It also gates the lucky-draw dialog, so only a call made with
 * isShowLoading true can pop it. Every view call here touches the UI, so the subscription must
 * deliver onNext and onError on the main thread.
 */
class SignUpRecObserver(@JvmField val activity: DakaActivity, private val isShowLoading:Boolean) : Observer<ResponseBody> {
    // The split-out click handlers reach the screen through either form.
    fun getActivity(): DakaActivity = activity

    /**
     * onNext works in a fixed order. The success check comes first. signUpTask is assigned before
     * any view reads it, and the button listeners are created with this observer so a later tap
     * works against the same activity. A response body can be read only once, so this method is
     * the single consumer of rb.
     */
    override fun onNext(rb: ResponseBody) {
        // The null check lets a true isShowLoading pass quietly when the activity holds no popup.
        if(isShowLoading){
            // Dismissing before parsing closes the popup on every outcome of onNext, not only on
            // success. That includes a non-2000 code and a parse exception.
            if(activity.loadingPopup!=null) activity.loadingPopup!!.dismiss()
        }
        try
        {
            // Kotlin's String(ByteArray) decodes as UTF-8. bytes() loads the whole body into
            // memory and throws IOException on a read failure, which the second catch turns into
            // the empty view.
            val responseText = String(rb.bytes())
            // A body that is not a JSON object throws JSONException here and lands in the first
            // catch. Then nothing below runs, and no view besides daka_empty changes.
            val jsonObject = JSONObject(responseText)
            // The code is compared as text, so a numeric 2000 and a string "2000" both pass.
            // JSONObject's get throws JSONException when "code" is absent, which also leads to the
            // empty view rather than the toast branch.
            if ("2000" == jsonObject["code"].toString())
            {
                var curGson = Gson()
                // The text is parsed twice: once as a JSONObject for the code check, and once by
                // Gson into the bean. The result lives on the activity, not in this observer, and
                // the rest of this method reads it back from there each time.
                activity.signUpTask =  curGson.fromJson(responseText, SignUpTask::class.java);
                // When data is null the response still counts as success. The empty view is shown,
                // and the scroll container is still made visible further down.
                if (activity.signUpTask!!.data != null) {
                    // Glide refuses to start a load for a destroyed activity, so a response that
                    // arrives after the screen has closed skips the avatar. The text views below
                    // are still written in that case.
                    if (!activity.isDestroyed) {
                        // The circle-cropped default image from CommonUtils.loadCircleTransform
                        // serves as the thumbnail while the avatar loads. The full image is cached
                        // on disk and in memory and drawn circle-cropped into user_avatar.
                        Glide.with(activity).load(activity.signUpTask!!.data.avatar).thumbnail(CommonUtils.loadCircleTransform(activity, R.mipmap.ic_img_default)).skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.circleCropTransform()).into(activity.findViewById<ImageView>(R.id.user_avatar))
                    }

                    // The nickname is written whether or not the avatar load ran above.
                    activity.findViewById<TextView>(R.id.user_name).text=activity.signUpTask!!.data.nickname

                    // An isVip of null or any value other than 1 counts as not VIP, and the button
                    // offers VIP with OpenProClickListener. The pretty-number check below runs only when
                    // isVip is exactly 1.
                    if(activity.signUpTask!!.data.isVip == null || activity.signUpTask!!.data.isVip != 1){
                        // The same TextView serves three states: the VIP offer, the pretty-number
                        // offer and the finished state. Because of that, each branch rewrites
                        // background, text colour and label together, since the view keeps
                        // whatever an earlier response gave it.
                        activity.findViewById<TextView>(R.id.openvip_btn).setBackgroundResource(R.drawable.bg_openvip_btn)
                        activity.findViewById<TextView>(R.id.openvip_btn).setTextColor(Color.parseColor("#2C2F36"))
                        // "开会员提速" is written as a literal, so changing the label means editing
                        // this line and its two sibling branches below.
                        activity.findViewById<TextView>(R.id.openvip_btn).text="开会员提速"
                        activity.findViewById<TextView>(R.id.openvip_btn).setOnClickListener(OpenProClickListener(this))
                    }else{
                        // VIP but isPrettyNum is null or not 1: the button offers a pretty number
                        // with OpenNiceIdSquareClickListener.
                        if(activity.signUpTask!!.data.isPrettyNum == null || activity.signUpTask!!.data.isPrettyNum != 1){
                            activity.findViewById<TextView>(R.id.openvip_btn).setBackgroundResource(R.drawable.bg_openvip_btn)
                            activity.findViewById<TextView>(R.id.openvip_btn).setTextColor(Color.parseColor("#2C2F36"))
                            activity.findViewById<TextView>(R.id.openvip_btn).text="开靓号提速"
                            activity.findViewById<TextView>(R.id.openvip_btn).setOnClickListener(OpenNiceIdSquareClickListener(this))
                        }else{
                            // Reached only when isVip and isPrettyNum are both exactly 1, giving
                            // the grey finished style and the label "已是最快速度". This branch sets no
                            // listener, so whatever listener the view already has stays attached.
                            activity.findViewById<TextView>(R.id.openvip_btn).setBackgroundResource(R.drawable.bg_hasopenvip_btn)
                            activity.findViewById<TextView>(R.id.openvip_btn).setTextColor(Color.parseColor("#969696"))
                            activity.findViewById<TextView>(R.id.openvip_btn).text="已是最快速度"
                        }
                    }

                    // Two trailing spaces follow the level, so a rankLevel of 5 shows "LV.5  ".
                    activity.findViewById<TextView>(R.id.user_level).text=("LV."+activity.signUpTask!!.data.rankLevel+"  ")

                    // A whole score prints through toString with a trailing ".0". When the text
                    // ends that way, every ".0" in it is removed, so 35.0 shows "还差35经验值可升级" while
                    // 35.5 keeps its fraction.
                    if(activity.signUpTask!!.data.surplusScore.toString().endsWith(".0")){
                        activity.findViewById<TextView>(R.id.distance_exp).text="还差"+activity.signUpTask!!.data.surplusScore.toString().replace(".0","")+"经验值可升级"
                    }else activity.findViewById<TextView>(R.id.distance_exp).text="还差"+activity.signUpTask!!.data.surplusScore.toString()+"经验值可升级"

                    // rate is concatenated as it is, so a rate of 1.5 gives "当前1.5倍经验加速".
                    activity.findViewById<TextView>(R.id.curr_speed).text="当前"+activity.signUpTask!!.data.rate+"倍经验加速"


                    // The raw value is written first, then the view's own text is read back and
                    // trimmed. This gives the same result as the surplusScore rule: a myScore of
                    // 120.0 ends as "120".
                    activity.findViewById<TextView>(R.id.mine_exp).text=activity.signUpTask!!.data.myScore.toString()
                    if(activity.findViewById<TextView>(R.id.mine_exp).text.toString().endsWith(".0")){
                        activity.findViewById<TextView>(R.id.mine_exp).text=activity.findViewById<TextView>(R.id.mine_exp).text.toString().replace(".0","")
                    }

                    // userIntegral and signDays are shown through plain toString with no trimming,
                    // unlike the two scores above.
                    activity.findViewById<TextView>(R.id.jifen_num).text=activity.signUpTask!!.data.userIntegral.toString()

                    activity.findViewById<TextView>(R.id.signup_days).text=activity.signUpTask!!.data.signDays.toString()

                    // The activity sets the reminder switch from signNotice on every successful
                    // response, not only the first.
                    activity.initRemindSwitch(activity.signUpTask!!.data.signNotice)

                    // The tiles need at least seven entries. With a null list, or six entries or
                    // fewer, no tile is touched and each keeps its earlier state. Only indexes 0
                    // to 6 drive tiles, so extra entries are ignored here, though the day-seven
                    // scan further down walks the whole list. A null entry skips only its own
                    // tile.
                    if(activity.signUpTask!!.data.signRecordList!=null&&activity.signUpTask!!.data.signRecordList.size>6){
                        //填充第一天数据
                        if(activity.signUpTask!!.data.signRecordList[0]!=null){
                            // Tiles map list index to view name, from 0 to signup_oneday up to 6
                            // to signup_sevenday. Status -1, 1 and 2 each have their own branch.
                            // Any other value, including null, falls to the last branch, which
                            // draws a highlighted "签到" button with PostSignUpDay1ClickListener. Views keep their
                            // state between calls, so each branch rewrites the tile background,
                            // finish icon, score bubble, tag and title. A tile whose status
                            // changed since the previous response is then fully redrawn rather
                            // than mixing old and new styles.
                            if(activity.signUpTask!!.data.signRecordList[0].status!=null&&activity.signUpTask!!.data.signRecordList[0].status==-1){
                                // A missed day (status -1) gets a grey tile and a grey score
                                // bubble, no finish icon, the title "漏签", and MakeUpClickListener
                                // for taps. The bubble is made visible again here because a signed
                                // state hides it.
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_oneday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_oneday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).visibility= View.VISIBLE
                                // makeUpTaskFlag is one value for the whole response, so all
                                // missed tiles among the first six show or hide their tags
                                // together. With 0 every missed tile shows the tag; with 1 or 2
                                // none does.
                                if(activity.signUpTask!!.data.makeUpTaskFlag >= 1){
                                    activity.findViewById<ImageView>(R.id.signup_oneday_tag).visibility=View.GONE
                                }else{
                                    activity.findViewById<ImageView>(R.id.signup_oneday_tag).visibility=View.VISIBLE
                                }
                                activity.findViewById<TextView>(R.id.signup_oneday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_oneday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_oneday_title).text="漏签"
                                // Each response creates a new listener instance bound to this
                                // observer, replacing whatever a previous response attached to the
                                // tile.
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday).setOnClickListener(MakeUpClickListener(this))
                            }else if(activity.signUpTask!!.data.signRecordList[0].status!=null&&activity.signUpTask!!.data.signRecordList[0].status==1){
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday).setBackgroundResource(R.drawable.bg_signup_finish)
                                // A signed day (status 1) hides the bubble without rewriting its
                                // background or score colour. Those come back only when another
                                // status redraws the tile.
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).visibility= View.GONE
                                activity.findViewById<ImageView>(R.id.signup_oneday_finish).visibility = View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_oneday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_oneday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_oneday_title).setTextColor(Color.parseColor("#28D0A3"))
                                // The signed title turns green and shows weekInfo exactly as the
                                // server sent it, in place of "漏签" or "签到".
                                activity.findViewById<TextView>(R.id.signup_oneday_title).text=activity.signUpTask!!.data.signRecordList[0].weekInfo
                                // SignUpNoOpClickListener is referenced without a constructor
                                // call, so one shared object serves every tile and button given
                                // it. The other listeners here are built per response and take
                                // this observer.
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday).setOnClickListener(SignUpNoOpClickListener)
                            }else if(activity.signUpTask!!.data.signRecordList[0].status!=null&&activity.signUpTask!!.data.signRecordList[0].status==2){
                                // Status 2 draws the same grey tile and bubble as a missed day,
                                // but the tag is always hidden and the title shows weekInfo
                                // instead of "漏签". Its listener is
                                // SignUpDay1Status2NoOpClickListener.
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_oneday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_oneday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_oneday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_oneday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_oneday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_oneday_title).text=activity.signUpTask!!.data.signRecordList[0].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday).setOnClickListener(SignUpDay1Status2NoOpClickListener)
                            }else{
                                // Any status not matched above is drawn as the day that can be
                                // signed now. That means a highlighted tile, the bubble image
                                // behind a green score, the title drawn as a button reading "签到",
                                // and PostSignUpDay1ClickListener attached.
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday).setBackgroundResource(R.drawable.bg_signup_highlight)
                                activity.findViewById<ImageView>(R.id.signup_oneday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).setBackgroundResource(R.mipmap.icon_bubble_43_h)
                                activity.findViewById<TextView>(R.id.signup_oneday_score).setTextColor(Color.parseColor("#1E7860"))
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_oneday_tag).visibility=View.GONE
                                // Only the open day gives the title a button background. The other
                                // states use bg_full_trans, so the title reads as plain text.
                                activity.findViewById<TextView>(R.id.signup_oneday_title).setBackgroundResource(R.drawable.bg_signup_btn)
                                activity.findViewById<TextView>(R.id.signup_oneday_title).setTextColor(Color.parseColor("#ff2e2f30"))
                                activity.findViewById<TextView>(R.id.signup_oneday_title).text="签到"
                                activity.findViewById<RelativeLayout>(R.id.signup_oneday).setOnClickListener(PostSignUpDay1ClickListener(this))
                            }
                            // The score text is written after whichever branch ran. A signed tile
                            // therefore still holds "+score" behind its hidden bubble, and a score
                            // of 10 shows "+10".
                            activity.findViewById<TextView>(R.id.signup_oneday_score).text="+"+activity.signUpTask!!.data.signRecordList[0].score
                        }
                        if(activity.signUpTask!!.data.signRecordList[1]!=null){
                            // Same four-way choice as the first tile, on the signup_twoday views.
                            // A missed day uses MakeUpDay2ClickListener, signed uses
                            // SignUpDay2SignedNoOpClickListener, status 2 uses
                            // SignUpDay2Status2NoOpClickListener, and the open day uses
                            // PostSignUpDay2ClickListener.
                            if(activity.signUpTask!!.data.signRecordList[1].status!=null&&activity.signUpTask!!.data.signRecordList[1].status==-1){
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_twoday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_twoday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).visibility= View.VISIBLE
                                // As on every tile with a tag, the tag shows only while
                                // makeUpTaskFlag is below 1. It is hidden in the signed, status 2
                                // and open branches regardless of the flag.
                                if(activity.signUpTask!!.data.makeUpTaskFlag >= 1){
                                    activity.findViewById<ImageView>(R.id.signup_twoday_tag).visibility=View.GONE
                                }else{
                                    activity.findViewById<ImageView>(R.id.signup_twoday_tag).visibility=View.VISIBLE
                                }
                                activity.findViewById<TextView>(R.id.signup_twoday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_twoday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_twoday_title).text="漏签"
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday).setOnClickListener(MakeUpDay2ClickListener(this))
                            }else if(activity.signUpTask!!.data.signRecordList[1].status!=null&&activity.signUpTask!!.data.signRecordList[1].status==1){
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday).setBackgroundResource(R.drawable.bg_signup_finish)
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).visibility= View.GONE
                                activity.findViewById<ImageView>(R.id.signup_twoday_finish).visibility = View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_twoday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_twoday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_twoday_title).setTextColor(Color.parseColor("#28D0A3"))
                                activity.findViewById<TextView>(R.id.signup_twoday_title).text=activity.signUpTask!!.data.signRecordList[1].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday).setOnClickListener(SignUpDay2SignedNoOpClickListener)
                            }else if(activity.signUpTask!!.data.signRecordList[1].status!=null&&activity.signUpTask!!.data.signRecordList[1].status==2){
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_twoday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_twoday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_twoday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_twoday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_twoday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_twoday_title).text=activity.signUpTask!!.data.signRecordList[1].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday).setOnClickListener(SignUpDay2Status2NoOpClickListener)
                            }else{
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday).setBackgroundResource(R.drawable.bg_signup_highlight)
                                activity.findViewById<ImageView>(R.id.signup_twoday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).setBackgroundResource(R.mipmap.icon_bubble_43_h)
                                activity.findViewById<TextView>(R.id.signup_twoday_score).setTextColor(Color.parseColor("#1E7860"))
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_twoday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_twoday_title).setBackgroundResource(R.drawable.bg_signup_btn)
                                activity.findViewById<TextView>(R.id.signup_twoday_title).setTextColor(Color.parseColor("#ff2e2f30"))
                                activity.findViewById<TextView>(R.id.signup_twoday_title).text="签到"
                                activity.findViewById<RelativeLayout>(R.id.signup_twoday).setOnClickListener(PostSignUpDay2ClickListener(this))
                            }
                            activity.findViewById<TextView>(R.id.signup_twoday_score).text="+"+activity.signUpTask!!.data.signRecordList[1].score
                        }
                        if(activity.signUpTask!!.data.signRecordList[2]!=null){
                            // Third tile, on signup_threeday. Status 1 and status 2 both attach
                            // the shared SignUpNoOpClickListener. A missed day gets
                            // MakeUpDay3ClickListener and the open day gets
                            // PostSignUpDay3ClickListener.
                            if(activity.signUpTask!!.data.signRecordList[2].status!=null&&activity.signUpTask!!.data.signRecordList[2].status==-1){
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_threeday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_threeday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).visibility= View.VISIBLE
                                if(activity.signUpTask!!.data.makeUpTaskFlag >= 1){
                                    activity.findViewById<ImageView>(R.id.signup_threeday_tag).visibility=View.GONE
                                }else{
                                    activity.findViewById<ImageView>(R.id.signup_threeday_tag).visibility=View.VISIBLE
                                }
                                activity.findViewById<TextView>(R.id.signup_threeday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_threeday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_threeday_title).text="漏签"
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday).setOnClickListener(MakeUpDay3ClickListener(this))
                            }else if(activity.signUpTask!!.data.signRecordList[2].status!=null&&activity.signUpTask!!.data.signRecordList[2].status==1){
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday).setBackgroundResource(R.drawable.bg_signup_finish)
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).visibility= View.GONE
                                activity.findViewById<ImageView>(R.id.signup_threeday_finish).visibility = View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_threeday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_threeday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_threeday_title).setTextColor(Color.parseColor("#28D0A3"))
                                activity.findViewById<TextView>(R.id.signup_threeday_title).text=activity.signUpTask!!.data.signRecordList[2].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday).setOnClickListener(SignUpNoOpClickListener)
                            }else if(activity.signUpTask!!.data.signRecordList[2].status!=null&&activity.signUpTask!!.data.signRecordList[2].status==2){
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_threeday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_threeday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_threeday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_threeday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_threeday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_threeday_title).text=activity.signUpTask!!.data.signRecordList[2].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday).setOnClickListener(SignUpNoOpClickListener)
                            }else{
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday).setBackgroundResource(R.drawable.bg_signup_highlight)
                                activity.findViewById<ImageView>(R.id.signup_threeday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).setBackgroundResource(R.mipmap.icon_bubble_43_h)
                                activity.findViewById<TextView>(R.id.signup_threeday_score).setTextColor(Color.parseColor("#1E7860"))
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_threeday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_threeday_title).setBackgroundResource(R.drawable.bg_signup_btn)
                                activity.findViewById<TextView>(R.id.signup_threeday_title).setTextColor(Color.parseColor("#ff2e2f30"))
                                activity.findViewById<TextView>(R.id.signup_threeday_title).text="签到"
                                activity.findViewById<RelativeLayout>(R.id.signup_threeday).setOnClickListener(PostSignUpDay3ClickListener(this))
                            }
                            activity.findViewById<TextView>(R.id.signup_threeday_score).text="+"+activity.signUpTask!!.data.signRecordList[2].score
                        }
                        if(activity.signUpTask!!.data.signRecordList[3]!=null){
                            // The fourth tile follows the third's listener pattern:
                            // SignUpNoOpClickListener for status 1 and 2, MakeUpDay4ClickListener
                            // for a missed day, and PostSignUpDay4ClickListener for the open day.
                            if(activity.signUpTask!!.data.signRecordList[3].status!=null&&activity.signUpTask!!.data.signRecordList[3].status==-1){
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_fourday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_fourday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).visibility= View.VISIBLE
                                if(activity.signUpTask!!.data.makeUpTaskFlag >= 1){
                                    activity.findViewById<ImageView>(R.id.signup_fourday_tag).visibility=View.GONE
                                }else{
                                    activity.findViewById<ImageView>(R.id.signup_fourday_tag).visibility=View.VISIBLE
                                }
                                activity.findViewById<TextView>(R.id.signup_fourday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_fourday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_fourday_title).text="漏签"
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday).setOnClickListener(MakeUpDay4ClickListener(this))
                            }else if(activity.signUpTask!!.data.signRecordList[3].status!=null&&activity.signUpTask!!.data.signRecordList[3].status==1){
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday).setBackgroundResource(R.drawable.bg_signup_finish)
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).visibility= View.GONE
                                activity.findViewById<ImageView>(R.id.signup_fourday_finish).visibility = View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_fourday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_fourday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_fourday_title).setTextColor(Color.parseColor("#28D0A3"))
                                activity.findViewById<TextView>(R.id.signup_fourday_title).text=activity.signUpTask!!.data.signRecordList[3].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday).setOnClickListener(SignUpNoOpClickListener)
                            }else if(activity.signUpTask!!.data.signRecordList[3].status!=null&&activity.signUpTask!!.data.signRecordList[3].status==2){
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_fourday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_fourday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_fourday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_fourday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_fourday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_fourday_title).text=activity.signUpTask!!.data.signRecordList[3].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday).setOnClickListener(SignUpNoOpClickListener)
                            }else{
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday).setBackgroundResource(R.drawable.bg_signup_highlight)
                                activity.findViewById<ImageView>(R.id.signup_fourday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).setBackgroundResource(R.mipmap.icon_bubble_43_h)
                                activity.findViewById<TextView>(R.id.signup_fourday_score).setTextColor(Color.parseColor("#1E7860"))
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_fourday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_fourday_title).setBackgroundResource(R.drawable.bg_signup_btn)
                                activity.findViewById<TextView>(R.id.signup_fourday_title).setTextColor(Color.parseColor("#ff2e2f30"))
                                activity.findViewById<TextView>(R.id.signup_fourday_title).text="签到"
                                activity.findViewById<RelativeLayout>(R.id.signup_fourday).setOnClickListener(PostSignUpDay4ClickListener(this))
                            }
                            activity.findViewById<TextView>(R.id.signup_fourday_score).text="+"+activity.signUpTask!!.data.signRecordList[3].score
                        }
                        if(activity.signUpTask!!.data.signRecordList[4]!=null){
                            // Fifth tile. Status 1 gets SignUpDay5SignedNoOpClickListener and
                            // status 2 gets SignUpDay5Status2NoOpClickListener. Missed and open
                            // days get MakeUpDay5ClickListener and PostSignUpDay5ClickListener.
                            if(activity.signUpTask!!.data.signRecordList[4].status!=null&&activity.signUpTask!!.data.signRecordList[4].status==-1){
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_fiveday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_fiveday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).visibility= View.VISIBLE
                                if(activity.signUpTask!!.data.makeUpTaskFlag >= 1){
                                    activity.findViewById<ImageView>(R.id.signup_fiveday_tag).visibility=View.GONE
                                }else{
                                    activity.findViewById<ImageView>(R.id.signup_fiveday_tag).visibility=View.VISIBLE
                                }
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).text="漏签"
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday).setOnClickListener(MakeUpDay5ClickListener(this))
                            }else if(activity.signUpTask!!.data.signRecordList[4].status!=null&&activity.signUpTask!!.data.signRecordList[4].status==1){
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday).setBackgroundResource(R.drawable.bg_signup_finish)
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).visibility= View.GONE
                                activity.findViewById<ImageView>(R.id.signup_fiveday_finish).visibility = View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_fiveday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).setTextColor(Color.parseColor("#28D0A3"))
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).text=activity.signUpTask!!.data.signRecordList[4].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday).setOnClickListener(SignUpDay5SignedNoOpClickListener)
                            }else if(activity.signUpTask!!.data.signRecordList[4].status!=null&&activity.signUpTask!!.data.signRecordList[4].status==2){
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_fiveday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_fiveday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_fiveday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).text=activity.signUpTask!!.data.signRecordList[4].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday).setOnClickListener(SignUpDay5Status2NoOpClickListener)
                            }else{
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday).setBackgroundResource(R.drawable.bg_signup_highlight)
                                activity.findViewById<ImageView>(R.id.signup_fiveday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).setBackgroundResource(R.mipmap.icon_bubble_43_h)
                                activity.findViewById<TextView>(R.id.signup_fiveday_score).setTextColor(Color.parseColor("#1E7860"))
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_fiveday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).setBackgroundResource(R.drawable.bg_signup_btn)
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).setTextColor(Color.parseColor("#ff2e2f30"))
                                activity.findViewById<TextView>(R.id.signup_fiveday_title).text="签到"
                                activity.findViewById<RelativeLayout>(R.id.signup_fiveday).setOnClickListener(PostSignUpDay5ClickListener(this))
                            }
                            activity.findViewById<TextView>(R.id.signup_fiveday_score).text="+"+activity.signUpTask!!.data.signRecordList[4].score
                        }
                        if(activity.signUpTask!!.data.signRecordList[5]!=null){
                            // Sixth tile, the last one with a tag view. Its listeners are
                            // MakeUpDay6ClickListener, SignUpDay6SignedNoOpClickListener,
                            // SignUpDay6Status2NoOpClickListener and PostSignUpDay6ClickListener.
                            if(activity.signUpTask!!.data.signRecordList[5].status!=null&&activity.signUpTask!!.data.signRecordList[5].status==-1){
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_sixday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_sixday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).visibility= View.VISIBLE
                                if(activity.signUpTask!!.data.makeUpTaskFlag >= 1){
                                    activity.findViewById<ImageView>(R.id.signup_sixday_tag).visibility=View.GONE
                                }else{
                                    activity.findViewById<ImageView>(R.id.signup_sixday_tag).visibility=View.VISIBLE
                                }
                                activity.findViewById<TextView>(R.id.signup_sixday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_sixday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_sixday_title).text="漏签"
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday).setOnClickListener(MakeUpDay6ClickListener(this))
                            }else if(activity.signUpTask!!.data.signRecordList[5].status!=null&&activity.signUpTask!!.data.signRecordList[5].status==1){
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday).setBackgroundResource(R.drawable.bg_signup_finish)
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).visibility= View.GONE
                                activity.findViewById<ImageView>(R.id.signup_sixday_finish).visibility = View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_sixday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_sixday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_sixday_title).setTextColor(Color.parseColor("#28D0A3"))
                                activity.findViewById<TextView>(R.id.signup_sixday_title).text=activity.signUpTask!!.data.signRecordList[5].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday).setOnClickListener(SignUpDay6SignedNoOpClickListener)
                            }else if(activity.signUpTask!!.data.signRecordList[5].status!=null&&activity.signUpTask!!.data.signRecordList[5].status==2){
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_sixday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_sixday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_sixday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_sixday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_sixday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_sixday_title).text=activity.signUpTask!!.data.signRecordList[5].weekInfo
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday).setOnClickListener(SignUpDay6Status2NoOpClickListener)
                            }else{
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday).setBackgroundResource(R.drawable.bg_signup_highlight)
                                activity.findViewById<ImageView>(R.id.signup_sixday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).setBackgroundResource(R.mipmap.icon_bubble_43_h)
                                activity.findViewById<TextView>(R.id.signup_sixday_score).setTextColor(Color.parseColor("#1E7860"))
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<ImageView>(R.id.signup_sixday_tag).visibility=View.GONE
                                activity.findViewById<TextView>(R.id.signup_sixday_title).setBackgroundResource(R.drawable.bg_signup_btn)
                                activity.findViewById<TextView>(R.id.signup_sixday_title).setTextColor(Color.parseColor("#ff2e2f30"))
                                activity.findViewById<TextView>(R.id.signup_sixday_title).text="签到"
                                activity.findViewById<RelativeLayout>(R.id.signup_sixday).setOnClickListener(PostSignUpDay6ClickListener(this))
                            }
                            activity.findViewById<TextView>(R.id.signup_sixday_score).text="+"+activity.signUpTask!!.data.signRecordList[5].score
                        }
                        if(activity.signUpTask!!.data.signRecordList[6]!=null){
                            // The seventh tile has no tag view. Instead, every branch rewrites a
                            // subtitle, always in the same green. A missed seventh day shows the
                            // two-line double-points text, split by the newline in the string, and
                            // attaches MakeUpDay7ClickListener.
                            if(activity.signUpTask!!.data.signRecordList[6].status!=null&&activity.signUpTask!!.data.signRecordList[6].status==-1){
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_sevenday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_sevenday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).text="漏签"
                                activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).setTextColor(Color.parseColor("#1C8B6D"))
                                activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).text="签到7天\n获双倍积分"
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday).setOnClickListener(MakeUpDay7ClickListener(this))
                            }else if(activity.signUpTask!!.data.signRecordList[6].status!=null&&activity.signUpTask!!.data.signRecordList[6].status==1){
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday).setBackgroundResource(R.drawable.bg_signup_finish)
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).visibility= View.GONE
                                activity.findViewById<ImageView>(R.id.signup_sevenday_finish).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).setTextColor(Color.parseColor("#28D0A3"))
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).text=activity.signUpTask!!.data.signRecordList[6].weekInfo
                                activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).setTextColor(Color.parseColor("#1C8B6D"))
                                // A signed seventh day replaces the subtitle with "已签到" and
                                // attaches SignUpDay7SignedNoOpClickListener.
                                activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).text="已签到"
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday).setOnClickListener(SignUpDay7SignedNoOpClickListener)
                            }else if(activity.signUpTask!!.data.signRecordList[6].status!=null&&activity.signUpTask!!.data.signRecordList[6].status==2){
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday).setBackgroundResource(R.drawable.bg_signup_default)
                                activity.findViewById<ImageView>(R.id.signup_sevenday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).setBackgroundResource(R.drawable.bg_signup_graybtn)
                                activity.findViewById<TextView>(R.id.signup_sevenday_score).setTextColor(Color.parseColor("#D7D7D7"))
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).setBackgroundResource(R.drawable.bg_full_trans)
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).setTextColor(Color.parseColor("#BCBDBD"))
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).text=activity.signUpTask!!.data.signRecordList[6].weekInfo
                                activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).setTextColor(Color.parseColor("#1C8B6D"))
                                // Status 2 on day seven restores the default two-line subtitle, so
                                // text left from an earlier signed or open state does not stay.
                                // Taps go to SignUpDay7Status2NoOpClickListener.
                                activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).text="签到7天\n获双倍积分"
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday).setOnClickListener(SignUpDay7Status2NoOpClickListener)
                            }else{
                                // The open seventh tile takes the same styling as the other open
                                // tiles. It is the only branch whose subtitle depends on the rest
                                // of the week.
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday).setBackgroundResource(R.drawable.bg_signup_highlight)
                                activity.findViewById<ImageView>(R.id.signup_sevenday_finish).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).setBackgroundResource(R.mipmap.icon_bubble_43_h)
                                activity.findViewById<TextView>(R.id.signup_sevenday_score).setTextColor(Color.parseColor("#1E7860"))
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).visibility= View.VISIBLE
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).setBackgroundResource(R.drawable.bg_signup_btn)
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).setTextColor(Color.parseColor("#ff2e2f30"))
                                activity.findViewById<TextView>(R.id.signup_sevenday_title).text="签到"
                                activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).setTextColor(Color.parseColor("#1C8B6D"))
                                //本周任意一天漏签则提示经验值不翻倍
                                var canGetThisWeek = 0
                                // The scan covers every entry of the list, not only the seven
                                // tiles, and stops at the first status -1. Null entries and null
                                // statuses are skipped. With statuses 1, -1, 1, 1, 1, 1, 0 the
                                // flag becomes 1 and the subtitle switches to the missed-day
                                // warning. With no -1 it keeps the double-points text.
                                for(bee in activity.signUpTask!!.data.signRecordList){
                                    if(bee!=null&&bee.status!=null&&bee.status==-1){
                                        canGetThisWeek = 1
                                        break
                                    }
                                }
                                // canGetThisWeek acts as a yes/no flag: 1 means a missed day was
                                // found, 0 means none.
                                if(canGetThisWeek==1){
                                    activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).text="本周有漏签\n经验值不翻倍"
                                }else{
                                    activity.findViewById<TextView>(R.id.signup_sevenday_subtitle).text="签到7天\n获双倍积分"
                                }
                                // The open seventh day gets SevenDaySignClickListener, bound to
                                // this observer, rather than a day-numbered post listener.
                                activity.findViewById<RelativeLayout>(R.id.signup_sevenday).setOnClickListener(SevenDaySignClickListener(this))
                            }
                            activity.findViewById<TextView>(R.id.signup_sevenday_score).text="+"+activity.signUpTask!!.data.signRecordList[6].score
                        }
                    }

                    //看广告任务
                    if(activity.signUpTask!!.data.showAdvFlag ==null|| activity.signUpTask!!.data.showAdvFlag !=1){
                        // A showAdvFlag of null or any value other than 1 shows the watch button
                        // with WatchAdTaskClickListener. Only 1 shows the watched state.
                        activity.findViewById<TextView>(R.id.do_task_getexp).setBackgroundResource(R.drawable.bg_do_task_def)
                        // The watch state and the watched state each set background, text colour,
                        // label and listener together. When showAdvFlag changes between responses,
                        // the button then fully switches style.
                        activity.findViewById<TextView>(R.id.do_task_getexp).setTextColor(Color.parseColor("#FEFFFE"))
                        activity.findViewById<TextView>(R.id.do_task_getexp).text="立即观看"
                        // Once watched, RandExpNoOpClickListener replaces this per-response
                        // listener, so the earlier WatchAdTaskClickListener no longer stays on the
                        // view.
                        activity.findViewById<TextView>(R.id.do_task_getexp).setOnClickListener(WatchAdTaskClickListener(this))
                    }else{
                        activity.findViewById<TextView>(R.id.do_task_getexp).setBackgroundResource(R.drawable.bg_do_task)
                        activity.findViewById<TextView>(R.id.do_task_getexp).setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_getexp).text="已观看"
                        activity.findViewById<TextView>(R.id.do_task_getexp).setOnClickListener(RandExpNoOpClickListener)
                    }
                    // Visibility is set after the branch in both cases, so the ad-task button
                    // appears once a successful response with data has been handled.
                    activity.findViewById<TextView>(R.id.do_task_getexp).visibility = View.VISIBLE

                    //会员速度任务
                    if(activity.signUpTask!!.data.canGetDayVip == null || activity.signUpTask!!.data.canGetDayVip != 1){
                        // Two different counters feed this task. todayShowAdvCount picks the
                        // button: 2 or more gives "已观看" with VipGiftNoOpClickListener, and 0 or 1
                        // gives "立即观看" with ReceiveVipAdClickListener. showAdvCount and
                        // totalAdvCount below fill only the progress label.
                        if(activity.signUpTask!!.data.todayShowAdvCount >= 2){  //今日观看次数已达上限
                            activity.findViewById<TextView>(R.id.do_task_getvip).setBackgroundResource(R.drawable.bg_do_task)
                            activity.findViewById<TextView>(R.id.do_task_getvip).setTextColor(Color.parseColor("#C3C3C3"))
                            activity.findViewById<TextView>(R.id.do_task_getvip).text="已观看"
                            activity.findViewById<TextView>(R.id.do_task_getvip).setOnClickListener(VipGiftNoOpClickListener)
                        }else{
                            activity.findViewById<TextView>(R.id.do_task_getvip).setBackgroundResource(R.drawable.bg_do_task_def)
                            activity.findViewById<TextView>(R.id.do_task_getvip).setTextColor(Color.parseColor("#FEFFFE"))
                            activity.findViewById<TextView>(R.id.do_task_getvip).text="立即观看"
                            activity.findViewById<TextView>(R.id.do_task_getvip).setOnClickListener(ReceiveVipAdClickListener(this))
                        }
                    }else{
                        // A claimable reward takes precedence over every count. ReceiveVipTaskClickListener
                        // receives this observer.
                        activity.findViewById<TextView>(R.id.do_task_getvip).setBackgroundResource(R.drawable.bg_get_once)
                        // The claim style uses bg_get_once and dark text, the same look the
                        // lottery state of the check-in task uses further down.
                        activity.findViewById<TextView>(R.id.do_task_getvip).setTextColor(Color.parseColor("#2C2F36"))
                        activity.findViewById<TextView>(R.id.do_task_getvip).text="立即领取"
                        activity.findViewById<TextView>(R.id.do_task_getvip).setOnClickListener(ReceiveVipTaskClickListener(this))
                    }
                    activity.findViewById<TextView>(R.id.do_task_getvip).visibility = View.VISIBLE
                    // The progress reads as done over total. A showAdvCount of 3 and a
                    // totalAdvCount of 5 put "3" in one view and "/5" in the next.
                    activity.findViewById<TextView>(R.id.viptask_donum).text=activity.signUpTask!!.data.showAdvCount.toString()
                    activity.findViewById<TextView>(R.id.viptask_totalnum).text="/"+activity.signUpTask!!.data.totalAdvCount

                    //加好友任务
                    if(activity.signUpTask!!.data.addFriendCount >= activity.signUpTask!!.data.addFriendTotal){
                        // The task counts as finished once the count reaches the total. 3 of 3, or
                        // 4 of 3, gives "已完成" with SignUpNoOpClickListener. 2 of 3 gives "加好友"
                        // with SearchFriendGroupClickListener. A total of 0 makes the task
                        // finished from the start.
                        activity.findViewById<TextView>(R.id.do_task_addfri).setBackgroundResource(R.drawable.bg_do_task)
                        activity.findViewById<TextView>(R.id.do_task_addfri).setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_addfri).text="已完成"
                        activity.findViewById<TextView>(R.id.do_task_addfri).setOnClickListener(SignUpNoOpClickListener)
                    }else{
                        activity.findViewById<TextView>(R.id.do_task_addfri).setBackgroundResource(R.drawable.bg_do_task_def)
                        activity.findViewById<TextView>(R.id.do_task_addfri).setTextColor(Color.parseColor("#FEFFFE"))
                        activity.findViewById<TextView>(R.id.do_task_addfri).text="加好友"
                        activity.findViewById<TextView>(R.id.do_task_addfri).setOnClickListener(SearchFriendGroupClickListener(this))
                    }
                    activity.findViewById<TextView>(R.id.addfritask_donum).text=activity.signUpTask!!.data.addFriendCount.toString()
                    // As with the ad task, the done count and the slash-prefixed total sit in
                    // separate views. With 2 of 3 they show "2" and "/3".
                    activity.findViewById<TextView>(R.id.addfritask_totalnum).text="/"+activity.signUpTask!!.data.addFriendTotal
                    activity.findViewById<TextView>(R.id.do_task_addfri).visibility = View.VISIBLE

                    //看附近人任务
                    if(activity.signUpTask!!.data.showNearbyCount >= activity.signUpTask!!.data.showNearbyTotal){
                        // Same count-against-total rule as the friend task, here on
                        // showNearbyCount and showNearbyTotal. While unfinished, "去查看" attaches
                        // NearByClickListener.
                        activity.findViewById<TextView>(R.id.do_task_seenearby).setBackgroundResource(R.drawable.bg_do_task)
                        activity.findViewById<TextView>(R.id.do_task_seenearby).setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_seenearby).text="已完成"
                        activity.findViewById<TextView>(R.id.do_task_seenearby).setOnClickListener(SignUpNoOpClickListener)
                    }else{
                        activity.findViewById<TextView>(R.id.do_task_seenearby).setBackgroundResource(R.drawable.bg_do_task_def)
                        activity.findViewById<TextView>(R.id.do_task_seenearby).setTextColor(Color.parseColor("#FEFFFE"))
                        activity.findViewById<TextView>(R.id.do_task_seenearby).text="去查看"
                        activity.findViewById<TextView>(R.id.do_task_seenearby).setOnClickListener(NearByClickListener(this))
                    }
                    activity.findViewById<TextView>(R.id.seenearbytask_donum).text=activity.signUpTask!!.data.showNearbyCount.toString()
                    activity.findViewById<TextView>(R.id.seenearbytask_totalnum).text="/"+activity.signUpTask!!.data.showNearbyTotal
                    activity.findViewById<TextView>(R.id.do_task_seenearby).visibility = View.VISIBLE

                    //分享邀请好友任务
                    if(activity.signUpTask!!.data.inviteCount >= activity.signUpTask!!.data.inviteTotal){
                        // Again count against total, on inviteCount and inviteTotal. While
                        // unfinished, "去分享" attaches QrcodeClickListener.
                        activity.findViewById<TextView>(R.id.do_task_share).setBackgroundResource(R.drawable.bg_do_task)
                        activity.findViewById<TextView>(R.id.do_task_share).setTextColor(Color.parseColor("#C3C3C3"))
                        activity.findViewById<TextView>(R.id.do_task_share).text="已完成"
                        activity.findViewById<TextView>(R.id.do_task_share).setOnClickListener(SignUpNoOpClickListener)
                    }else{
                        activity.findViewById<TextView>(R.id.do_task_share).setBackgroundResource(R.drawable.bg_do_task_def)
                        activity.findViewById<TextView>(R.id.do_task_share).setTextColor(Color.parseColor("#FEFFFE"))
                        activity.findViewById<TextView>(R.id.do_task_share).text="去分享"
                        activity.findViewById<TextView>(R.id.do_task_share).setOnClickListener(QrcodeClickListener(this))
                    }
                    activity.findViewById<TextView>(R.id.sharetask_donum).text=activity.signUpTask!!.data.inviteCount.toString()
                    activity.findViewById<TextView>(R.id.sharetask_totalnum).text="/"+activity.signUpTask!!.data.inviteTotal
                    activity.findViewById<TextView>(R.id.do_task_share).visibility = View.VISIBLE

                    //1去签到，2获3倍经验，3去抽奖，其余为已完成
                    if(activity.signUpTask!!.data.signDrawPrizeStatus==1){
                        // Only the values 1, 2 and 3 get their own button. A value of 0, 4 or any
                        // other number falls to the grey finished state at the end.
                        activity.findViewById<TextView>(R.id.do_task_signup).text="去签到"
                        activity.findViewById<TextView>(R.id.do_task_signup).setTextColor(Color.parseColor("#FEFFFE"))
                        activity.findViewById<TextView>(R.id.do_task_signup).setBackgroundResource(R.drawable.bg_do_task_def)
                        activity.findViewById<TextView>(R.id.do_task_signup).setOnClickListener(SignUpScrollClickListener(this))
                    }else if(activity.signUpTask!!.data.signDrawPrizeStatus==2){
                        activity.findViewById<TextView>(R.id.do_task_signup).text="获3倍经验"
                        activity.findViewById<TextView>(R.id.do_task_signup).setTextColor(Color.parseColor("#2C2F36"))
                        activity.findViewById<TextView>(R.id.do_task_signup).setBackgroundResource(R.drawable.bg_invitereqlist_btn)
                        activity.findViewById<TextView>(R.id.do_task_signup).setOnClickListener(SignUpRewardClickListener(this))
                    }else if(activity.signUpTask!!.data.signDrawPrizeStatus==3){
                        // Status 3 restyles the button and attaches SignUpLuckClickListener. It
                        // may then pop the dialog below.
                        activity.findViewById<TextView>(R.id.do_task_signup).text="去抽奖"
                        activity.findViewById<TextView>(R.id.do_task_signup).setBackgroundResource(R.drawable.bg_get_once)
                        activity.findViewById<TextView>(R.id.do_task_signup).setTextColor(Color.parseColor("#2C2F36"))
                        activity.findViewById<TextView>(R.id.do_task_signup).setOnClickListener(SignUpLuckClickListener(this))
                        //弹出签到弹窗，只弹一次
                        if(isShowLoading){
                            // The dialog opens only when four things hold: the call showed a
                            // loading popup, the sixth task is enabled, showSixModalFlag is 1, and
                            // isShowedSignLuck is still 0. isShowedSignLuck lives on the activity,
                            // so once set it holds for later responses too.
                            if(activity.signUpTask!!.data.taskSixFlag==1){
                                if(activity.signUpTask!!.data.showSixModalFlag==1){
                                    if(activity.isShowedSignLuck==0){
                                        // The flag is set before the dialog is built. A second
                                        // response that arrives while the dialog is open then
                                        // finds 1 and cannot open another.
                                        activity.isShowedSignLuck = 1
                                        // Back closes the dialog, but taps outside it do not, so
                                        // otherwise it closes only through its own views.
                                        // SignUpLuckCallBack receives this observer.
                                        XPopup.Builder(activity)
                                                .dismissOnBackPressed(true) //按返回键是否关闭弹窗，默认为true
                                                .dismissOnTouchOutside(false)
                                                .asCustom(FinishDoubleSignupDialog(activity,SignUpLuckCallBack(this)))
                                                .show()
                                    }
                                }else{
                                    // When the server does not ask for the dialog, this response
                                    // still marks it as shown. A later response with
                                    // showSixModalFlag 1 on the same activity will then not open
                                    // it either.
                                    activity.isShowedSignLuck = 1
                                }
                            }
                        }
                    }else{
                        activity.findViewById<TextView>(R.id.do_task_signup).text="已完成"
                        activity.findViewById<TextView>(R.id.do_task_signup).setBackgroundResource(R.drawable.bg_do_task)
                        activity.findViewById<TextView>(R.id.do_task_signup).setTextColor(Color.parseColor("#C3C3C3"))
                        // The finished check-in button shares SignUpNoOpClickListener with the
                        // finished friend, nearby and share buttons.
                        activity.findViewById<TextView>(R.id.do_task_signup).setOnClickListener(SignUpNoOpClickListener)
                    }

                    //说明
                    activity.findViewById<TextView>(R.id.signup_rule).setOnClickListener(SignUpRuleClickListener(this))

                    //任务是否展示
                    if(activity.signUpTask!!.data.taskOneFlag==0&&activity.signUpTask!!.data.taskTwoFlag==0&&activity.signUpTask!!.data.taskThreeFlag==0&&activity.signUpTask!!.data.taskFourFlag==0&&activity.signUpTask!!.data.taskFiveFlag==0&&activity.signUpTask!!.data.taskSixFlag==0){
                        // All six flags at 0 hide the whole task area. Any other mix shows the
                        // area plus each row whose own flag is exactly 1. So a taskOneFlag of 2
                        // with the rest at 0 shows the area with every row hidden.
                        activity.isShowSignNew = 0
                        // The area is hidden without touching the six rows, so their visibility
                        // stays as the last response with a task left it.
                        activity.findViewById<LinearLayout>(R.id.task_parent).visibility = View.GONE
                    }else{
                        if(activity.signUpTask!!.data.taskOneFlag==1) activity.findViewById<RelativeLayout>(R.id.task_parent_one).visibility = View.VISIBLE else activity.findViewById<RelativeLayout>(R.id.task_parent_one).visibility = View.GONE
                        if(activity.signUpTask!!.data.taskTwoFlag==1) activity.findViewById<RelativeLayout>(R.id.task_parent_two).visibility = View.VISIBLE else activity.findViewById<RelativeLayout>(R.id.task_parent_two).visibility = View.GONE
                        if(activity.signUpTask!!.data.taskThreeFlag==1) activity.findViewById<RelativeLayout>(R.id.task_parent_three).visibility = View.VISIBLE else activity.findViewById<RelativeLayout>(R.id.task_parent_three).visibility = View.GONE
                        if(activity.signUpTask!!.data.taskFourFlag==1) activity.findViewById<RelativeLayout>(R.id.task_parent_four).visibility = View.VISIBLE else activity.findViewById<RelativeLayout>(R.id.task_parent_four).visibility = View.GONE
                        if(activity.signUpTask!!.data.taskFiveFlag==1) activity.findViewById<RelativeLayout>(R.id.task_parent_five).visibility = View.VISIBLE else activity.findViewById<RelativeLayout>(R.id.task_parent_five).visibility = View.GONE
                        if(activity.signUpTask!!.data.taskSixFlag==1){
                            // isShowSignNew on the activity tracks the sixth row. It is 1 only
                            // when taskSixFlag is 1, and 0 in every other case, the all-zero
                            // branch included.
                            activity.isShowSignNew = 1
                            activity.findViewById<RelativeLayout>(R.id.task_parent_six).visibility = View.VISIBLE
                        }else{
                            activity.isShowSignNew = 0
                            activity.findViewById<RelativeLayout>(R.id.task_parent_six).visibility = View.GONE
                        }
                        activity.findViewById<LinearLayout>(R.id.task_parent).visibility = View.VISIBLE
                    }

                    // The rule, experience-record and score-record listeners are set on every
                    // successful response that carries data. Each is a fresh instance bound to
                    // this observer.
                    activity.findViewById<RelativeLayout>(R.id.mine_exp_parent).setOnClickListener(ExpRecordClickListener(this))
                    activity.findViewById<RelativeLayout>(R.id.mine_jifen_parent).setOnClickListener(ScoreRecordClickListener(this))
                } else {
                    // A success code with null data shows the empty view, yet the scroll container
                    // below is made visible too.
                    activity.findViewById<LinearLayout>(R.id.daka_empty).visibility = View.VISIBLE
                }
                // The scroll container is shown only for the success code. The failure branch and
                // both catches leave it as it was.
                activity.findViewById<ScrollView>(R.id.sv_dakacontainer).visibility = View.VISIBLE
            } else {
                activity.findViewById<LinearLayout>(R.id.daka_empty).visibility = View.VISIBLE
                // The server's message is shown as a toast. A missing "message" key throws
                // JSONException here, after daka_empty is already visible, and the catch repeats
                // that step.
                activity.showToastMsg(jsonObject["message"].toString())
            }
        } catch (e: JSONException) {
            // This observer only ever makes daka_empty visible and never hides it.
            activity.findViewById<LinearLayout>(R.id.daka_empty).visibility = View.VISIBLE
            e.printStackTrace()
        } catch (e: IOException) {
            // A failure while reading the body ends the same way as bad JSON: the empty view
            // appears and the stack trace is printed, with no toast.
            activity.findViewById<LinearLayout>(R.id.daka_empty).visibility = View.VISIBLE
            e.printStackTrace()
        }
    }

    /**
     * The Disposable is not kept, so nothing in this observer can cancel the request once it has
     * been subscribed.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Errors raised before a body reaches onNext arrive here instead. No view other than
     * daka_empty is changed.
     */
    override fun onError(e: Throwable) {
        // This dismissal matches the one at the start of onNext, so the popup closes on either
        // path.
        if(isShowLoading){
            if(activity.loadingPopup!=null) activity.loadingPopup!!.dismiss()
        }
        activity.findViewById<LinearLayout>(R.id.daka_empty).visibility = View.VISIBLE
        // The toast shows e.toString(): the exception's class name followed by its message, not a
        // server message.
        activity.showToastMsg(e.toString())
    }

    /**
     * All work happens in onNext or onError, so completion needs nothing further.
     */
    override fun onComplete() {

    }

}
