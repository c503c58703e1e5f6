/*
 * Runs a sign-in and task screen. initView registers for EventBus, builds one shared loading popup
 * and fills the header from stored preferences; initData then loads the sign-in record. Each
 * server call goes through Task_Interface with the system header and the stored user_signtoken,
 * does its work on the io scheduler and delivers results on the main thread, and adds its
 * subscription to compositeDisposable, which onDestroy clears. Rewarded-ad callbacks read advType
 * to pick a follow-up request. isresume, isShowGift and rewardScore hold a reward that arrives
 * while the screen is paused until onResume can show it.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.TTMediationAdSdk
import com.bytedance.msdk.api.TTSettingConfigCallback
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.reward.TTRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.kproduce.roundcorners.RoundRelativeLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.MainActivity
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.SignUpTask
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.event.RefreshSignUpInfo
import com.garmetra.saybox.http.ConnectionIp
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Task_Interface
import com.garmetra.saybox.ui.PopUpWindow.FinishDoubleSignupDialog
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjRewardVideoAd
import com.zj.zjsdk.ad.ZjRewardVideoAdListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

 /**
  * Holds the sign-in record, the state of the current rewarded ad and the pending-reward flags as
  * mutable fields. The network callbacks, ad callbacks and lifecycle methods all read and write
  * these fields on the main thread.
  */
 class DakaActivity : BaseLogRegActivity() {
    private var addPosi: Int = 0
    internal var loadSuccess: Boolean = false
    /**
     * Released with destroy() in onDestroy, but only when it is non-null.
     */
    internal var mttRewardAd: GMRewardAd? = null
    /**
     * Read by onResume. 1 means a random-experience dialog for rewardScore is waiting. 2 sends
     * onResume into the make-up reward branch. onResume resets the flag to 0 in both cases, so
     * each pending reward is shown only once.
     */
    internal var isShowGift: Int = 0//标识是否展示领取广告点击所给的奖励弹窗
    /**
     * Checked only in the isShowGift == 2 branch of onResume. A value of 1 shows the luck-card
     * dialog in place of the doubled-experience toast.
     */
    internal var isShowSignNew: Int = 0//标识是否展示领取补签
    /**
     * Set to 1 the first time the luck-card dialog opens. Later passes through onResume with
     * isShowSignNew == 1 then show nothing.
     */
    internal var isShowedSignLuck: Int = 0//是否已展示过补签手气卡
    /**
     * Has two uses. It is the score sent by postAddSignup and postSignup from the ad callback. It
     * is also the base amount for the deferred dialogs and toasts in onResume: for example, 5
     * shows +5 for isShowGift 1, and +15 or +30 for isShowGift 2.
     */
    internal var rewardScore: Int = 0//领取到的奖励积分
    /**
     * Chooses the request onRewardVerify sends: 0 random experience, 1 make-up sign, 2 sign-up
     * with type 12, 3 VIP time. Any other value sends no request.
     */
    internal var advType: Int = 0//观看的视频类型
    /**
     * Index from 0 to 6 of the day cell that postAddSignup marks as finished. It is also the index
     * into signRecordList for that cell's title. Values outside 0 to 6 update no cell.
     */
    internal var signUpPosi: Int = 0
    /**
     * Latest sign-in record. postGetRandExp, postAddSignup and postSignup read its signDays, and
     * the success handlers also edit fields in place so the screen changes before the reload
     * finishes.
     */
    internal var signUpTask: SignUpTask? = null
    /**
     * Null until initView builds it, which is why callers use ?. when showing or dismissing it.
     */
    internal var loadingPopup: BasePopupView? = null
    /**
     * Collects every network subscription made here so onDestroy can cancel any still running
     * before their callbacks touch the views.
     */
    private val compositeDisposable = CompositeDisposable()

    var mHorizontalCodeId: String? = null

    /**
     * Passes the layout id to the base activity through its res field.
     */
    override fun setRes() {
        res = R.layout.activity_daka
    }

    /**
     * Runs on the main thread whenever a RefreshSignUpInfo event is posted while the activity is
     * registered. It reloads the record without the loading popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshSignUpInfo: RefreshSignUpInfo) {
        getSignUpRec(false)
    }

    /**
     * Registers this activity with EventBus and sets up the header: avatar, nickname, VIP button
     * and the links to the info pages and the luck wheel.
     */
    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val mContext: Context = this
        // The popup is built once and reused by every request that shows a loading indicator.
        loadingPopup = XPopup.Builder(mContext)
            .popupAnimation(PopupAnimation.NoAnimation) //设置弹窗动画，可自定义，或者选择系统内置动画
            .hasShadowBg(false) // 去除半透明背景
            .asLoading("正在加载中")

        tv_bar_title.text = "任务中心"
        // The avatar URL comes from preferences and defaults to an empty string. The circular
        // default image is the thumbnail, and the final image is circle-cropped.
        Glide.with(this).load(
            PreferencesUtils.getString(
                mContext,
                "user_avatar",
                ""
            )
        ).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
            .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.user_avatar))
        findViewById<TextView>(R.id.user_name).text =
            PreferencesUtils.getString(mContext, "nick_name", "")

        // Values "2" and "1" both get the greyed, already-upgraded button. Any other value,
        // including a missing preference (which defaults to "0"), gets the upgrade style and text.
        if (PreferencesUtils.getString(mContext, "is_pro", "0") == "2") {
            findViewById<TextView>(R.id.openvip_btn).setBackgroundResource(R.drawable.bg_hasopenvip_btn)
            findViewById<TextView>(R.id.openvip_btn).setTextColor(Color.parseColor("#969696"))
            findViewById<TextView>(R.id.openvip_btn).setText("已是最快速度")
        } else if (PreferencesUtils.getString(mContext, "is_pro", "0") == "1") {
            findViewById<TextView>(R.id.openvip_btn).setBackgroundResource(R.drawable.bg_hasopenvip_btn)
            findViewById<TextView>(R.id.openvip_btn).setTextColor(Color.parseColor("#969696"))
            findViewById<TextView>(R.id.openvip_btn).setText("已是最快速度")
        } else {
            findViewById<TextView>(R.id.openvip_btn).setBackgroundResource(R.drawable.bg_openvip_btn)
            findViewById<TextView>(R.id.openvip_btn).setTextColor(Color.parseColor("#2C2F36"))
            findViewById<TextView>(R.id.openvip_btn).setText("开靓号提速")
        }
        // Opens CommonWebActivity with the page address in the "url" extra. The next link does the
        // same with another address.
        findViewById<TextView>(R.id.exp_intro).setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java).putExtra(
                    "url",
                    ConnectionIp.WAP_EXP_INTRO
                )
            )
        }
        findViewById<TextView>(R.id.jifen_intro).setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java).putExtra(
                    "url",
                    ConnectionIp.WAP_JIFEN_INTRO
                )
            )
        }
        findViewById<RoundRelativeLayout>(R.id.daka_luck_pan).setOnClickListener { startActivity( Intent(this,LuckPanActivity::class.java)) }

    }

    /**
     * The first load shows the loading popup. Later reloads from events or ad rewards pass false.
     */
    override fun initData() {
        getSignUpRec(true)
    }

    /**
     * Requests the sign-in record. isShowloading decides whether the popup is shown here, and the
     * same flag is passed to SignUpRecObserver, which handles the response.
     */
    internal fun getSignUpRec(isShowloading: Boolean) {
        if (isShowloading) loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
                .getSignUpRec(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", "")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { compositeDisposable.add(it) }
                .subscribe(SignUpRecObserver(this, isShowloading))
    }

    /**
     * Sets the reminder switch to match the server state. type 1 means on; any other value means
     * off.
     */
    internal fun initRemindSwitch(type: Int) {
        // setChecked calls whatever listener is attached at that moment, so
        // RemindSwitchCheckedListener is attached first. Setting the state from code therefore
        // does not call postOpenSignRemind. Changing this order would send a request every time
        // the state is restored.
        findViewById<Switch>(R.id.sw_daka).setOnCheckedChangeListener(RemindSwitchCheckedListener)
        if (type == 1) {
            findViewById<Switch>(R.id.sw_daka).setChecked(true)
        } else {
            findViewById<Switch>(R.id.sw_daka).setChecked(false)
        }

        // Attached only after the state is set, so only later changes, such as a user toggle, post
        // the new value to the server.
        findViewById<Switch>(R.id.sw_daka).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                    compoundButton: CompoundButton,
                    b: Boolean
            ) {
                postOpenSignRemind(if (b) 1 else 0)
            }
        })
    }

    /**
     * Sends the reminder choice: 1 for on, 0 for off. The switch has already moved when this runs,
     * so on failure the handlers put it back by calling initRemindSwitch with the opposite value.
     */
    private fun postOpenSignRemind(type: Int) {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
                .postOpenSignRemind(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""), type
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    // Only a code of "2000" counts as success. Any other code shows the server's
                    // message and leaves the switch where the user put it.
                    override fun onNext(rb: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            // bytes() reads the whole body and can throw IOException.
                            // jsonObject.get throws JSONException when a key is missing. Either
                            // way the catch blocks below revert the switch.
                            val responseStr = rb.bytes().toString(Charsets.UTF_8)
                            val jsonObject = JSONObject(responseStr)
                            val code = jsonObject.get("code").toString()
                            if ("2000" == code) {
                                if (type == 1) {
                                    ToastUtil.showCenterConnerBlackToast(
                                        this@DakaActivity,
                                        1,
                                        "开启签到提醒成功"
                                    )
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(
                                        this@DakaActivity,
                                        1,
                                        "关闭签到提醒成功"
                                    )
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // Reverts the switch. For example, if turning it on (type 1) fails,
                            // initRemindSwitch(0) unchecks it without posting again, because of
                            // the listener order in initRemindSwitch.
                            if (type == 1) {
                                initRemindSwitch(0)
                            } else {
                                initRemindSwitch(1)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            if (type == 1) {
                                initRemindSwitch(0)
                            } else {
                                initRemindSwitch(1)
                            }
                        }

                    }

                    // Covers transport failures. It dismisses the popup, puts the switch back as
                    // the catch blocks do, and shows the error text.
                    override fun onError(e: Throwable) {
                        loadingPopup?.dismiss()
                        if (type == 1) {
                            initRemindSwitch(0)
                        } else {
                            initRemindSwitch(1)
                        }
                        showToastMsg(e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    internal var mVerticalCodeId: String="YOUR_GROMORE_CODE_ID"
    val isVertical = true

    fun loadAd(codeId: String, orientation: Int) {
    }

    /**
     * The mediation SDK calls this when its settings are available. It starts an ad load with the
     * vertical code id and orientation 1. onDestroy unregisters it.
     */
    private val mSettingConfigCallback =
        TTSettingConfigCallback { //配置更新成功
            if (isVertical) {
                loadAd(mVerticalCodeId, 1)
            } else {
                loadAd(mHorizontalCodeId!!, 2)
            }
        }

    private val mTTRewardedAdListener: TTRewardedAdListener =
            object : TTRewardedAdListener {
                // Called when the SDK confirms the user earned the reward. advType chooses the
                // follow-up request. rewardDate, rewardScore and signUpPosi must already hold the
                // values of the task that started the ad, because the make-up and sign-up paths
                // read them here.
                override fun onRewardVerify(rewardItem: RewardItem) {
                    if (advType == 0) {//签到抽一推
                        // The amount is one more than CommonUtils.getRandomNum(10). The same
                        // number is sent to the server and shown to the user as experience gained.
                        val expTips = CommonUtils.getRandomNum(10) + 1
                        postGetRandExp(expTips)
                    } else if (advType == 1) {//补签卡
                        postAddSignup(rewardDate, rewardScore)
                    } else if (advType == 2) {//额外经验值
                        // Type 12 makes postSignup skip the loading popup, because the reward
                        // arrives right after an ad.
                        postSignup(rewardDate, rewardScore, 12, 0)
                    } else if (advType == 3) {//奖励会员观看
                        postGetVipTime()
                    }
                    // customData may be null. When the network named in it is "gdt", its
                    // transaction id is written to the log.
                    val customData = rewardItem.customData
                    if (customData != null) {
                        when (customData["adnName"] as String?) {
                            "gdt" -> LogUtil.showLog("rewardItem gdt: " + customData["transId"])
                        }
                    }
                    LogUtil.showLog("onRewardVerify")
                }

                // The ad is now on screen, so the loading popup shown while it loaded is
                // dismissed.
                override fun onRewardedAdShow() {
                    LogUtil.showLog("onRewardedAdShow")
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                }

                // Dismisses the popup, logs the third-party error code and message, and starts a
                // new load with the same code id choice as the settings callback.
                override fun onRewardedAdShowFail(error: AdError) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    val code = error.thirdSdkErrorCode
                    val msg = error.thirdSdkErrorMessage
                    LogUtil.showLog("onRewardedAdShowFail, errCode: $code, errMsg: $msg")
                    if (isVertical) {
                        loadAd(mVerticalCodeId, 1)
                    } else {
                        loadAd(mHorizontalCodeId!!, 2)
                    }
                }

                override fun onRewardClick() {
                    LogUtil.showLog("onRewardClick")
                }

                override fun onRewardedAdClosed() {
                    LogUtil.showLog("onRewardedAdClosed")
                }

                override fun onVideoComplete() {
                    LogUtil.showLog("onVideoComplete")
                }

                override fun onVideoError() {
                    LogUtil.showLog("onVideoError")
                }

                override fun onSkippedVideo() {}
            }






    /**
     * Date or index string for the day being rewarded. postAddSignup and postSignup send it as the
     * index argument of postSingup.
     */
    internal var rewardDate: String = ""
    /**
     * 1 from onResume until onPause, and 0 while paused. It starts at 1. postGetRandExp checks it
     * to decide whether to show its dialog now or defer it.
     */
    internal var isresume: Int = 1

    /**
     * Assigned by laodAdWithCallback. Reading it before that call throws
     * UninitializedPropertyAccessException. Each call replaces the previous instance.
     */
    private lateinit var zjRewardVideoAd: ZjRewardVideoAd

    /**
     * Builds a new reward-video ad for the stored user_id and starts loading it.
     */
    internal  fun laodAdWithCallback(adUnitId: String, orientation: Int) {
        val adListener = object : ZjRewardVideoAdListener {
            override fun onZjAdClick() {}
            // Calls showAD() as soon as the video is cached, so loading and showing happen in one
            // step with no separate show call.
            override fun onZjAdVideoCached() {
                zjRewardVideoAd.showAD()
            }
            override fun onZjAdClose() {}
            override fun onZjAdError(p0: ZjAdError?) {
            }
            override fun onZjAdLoaded(p0: String?) {
            }
            override fun onZjAdReward(p0: String?) {
            }
            override fun onZjAdShow() {
            }
            override fun onZjAdShowError(p0: ZjAdError?) {
            }
            override fun onZjAdTradeId(p0: String?, p1: String?, p2: Boolean) {
            }
            override fun onZjAdVideoComplete() {
            }
        }
        zjRewardVideoAd = ZjRewardVideoAd(this, "YOUR_ZJ_REWARD_VIDEO_ID", adListener)
        zjRewardVideoAd
            .setUserId(PreferencesUtils.getString(this, "user_id", ""))
        zjRewardVideoAd.loadAd()
    }

    /*
     * 看完广告后的抽一推
     */
    fun postGetRandExp(num: Int) {
        RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
                .postGetRandExp(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""), 2, num
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(rb: ResponseBody) {
                        try {
                            val responseStr = rb.bytes().toString(Charsets.UTF_8)
                            val jsonObject = JSONObject(responseStr)
                            val code = jsonObject.get("code").toString()
                            if ("2000" == code) {
                                getSignUpRec(false)
                                // Sets the flag on the local record and restyles the button now,
                                // so the task looks done before the quiet reload returns.
                                signUpTask?.data?.showAdvFlag = 1
                                findViewById<TextView>(R.id.do_task_getexp).setBackgroundResource(
                                    R.drawable.bg_do_task
                                )
                                findViewById<TextView>(R.id.do_task_getexp).setTextColor(
                                    Color.parseColor(
                                        "#C3C3C3"
                                    )
                                )
                                findViewById<TextView>(R.id.do_task_getexp).text = "已观看"
                                // From here on a tap on the button goes to RandExpDoneClick, not
                                // the task action.
                                findViewById<TextView>(R.id.do_task_getexp).setOnClickListener(
                                    RandExpDoneClick
                                )
                                // While resumed, the dialog opens at once. While paused, num goes
                                // into rewardScore and isShowGift becomes 1. For example, a reward
                                // of 7 that arrives while paused becomes a dialog showing +7 the
                                // next time onResume runs.
                                if (isresume == 1) {
                                    isShowGift = 0
                                    XPopup.Builder(this@DakaActivity)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(true)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(
                                            GetGiftDialog(
                                                this@DakaActivity,
                                                R.mipmap.icon_finish_88,
                                                "已观看广告",
                                                "经验值+$num",
                                                2,
                                                RandExpGiftCallback()
                                            )
                                        )
                                        .show()
                                } else {
                                    isShowGift = 1
                                    rewardScore = num
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            showToastMsg(e.toString())
                        } catch (e: IOException) {
                            e.printStackTrace()
                            showToastMsg(e.toString())
                        }

                    }

                    override fun onError(e: Throwable) {
                        showToastMsg(e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Claims the VIP gift as type 4 with the loading popup shown. SignUpRecObserver is not
     * involved; the response goes to VipGiftObserver.
     */
    internal fun postGetVipGift() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
                .postGetVipGift(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""), 4
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { compositeDisposable.add(it) }
                .subscribe(VipGiftObserver(this))
    }

    /**
     * Uses the same postGetVipGift endpoint as postGetVipGift, but with type 3 and no loading
     * popup. onRewardVerify calls it for advType 3.
     */
    fun postGetVipTime() {
        RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
                .postGetVipGift(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""), 3
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { compositeDisposable.add(it) }
                .subscribe(PostGetVipTimeObserver(this))
    }

    /**
     * 添加打卡记录
     */
    internal fun postSignup(index: String, score: Int, type: Int, posi: Int) {
        if (type != 12) loadingPopup?.show()
        var dayNum = 0
        if (signUpTask != null && signUpTask!!.data != null) {
            dayNum = signUpTask!!.data.signDays
        }
        RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
                .postSingup(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""), type, score, index,
                    dayNum
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { compositeDisposable.add(it) }
                .subscribe(PostSignupObserver(this, type, score, Ref.IntRef().apply { element = dayNum }, posi, index))
    }

    /*
     * 添加补签卡
     */
    fun postAddSignup(index: String, score: Int) {
        // Read before the request so the analytics event below can report the count after this
        // make-up. For example, signDays 3 is reported as 4.
        var dayNum = 0
        if (signUpTask != null && signUpTask!!.data != null) {
            dayNum = signUpTask!!.data.signDays
        }
        RetrofitServiceManager.getInstance().create(Task_Interface::class.java)
                .postSingup(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""), 11, score, index,
                    dayNum
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(rb: ResponseBody) {
                        try {
                            val responseStr = rb.bytes().toString(Charsets.UTF_8)
                            val jsonObject = JSONObject(responseStr)
                            val code = jsonObject.get("code").toString()
                            if ("2000" == code) {
                                UmengUtils.bntclick_signin(
                                    "任务中心",
                                    "补卡",
                                    true,
                                    dayNum + 1
                                )
                                // Starts a quiet reload. The view changes below give immediate
                                // feedback while that request is still running.
                                getSignUpRec(false)
                                // Each branch restyles the cell at signUpPosi the same way:
                                // finished background, score hidden, finish icon shown, tag
                                // hidden, and the day title taken from signRecordList at the same
                                // index. The seventh cell has no tag to hide.
                                if (signUpPosi == 0) {
                                    findViewById<RelativeLayout>(R.id.signup_oneday).setBackgroundResource(
                                        R.drawable.bg_signup_finish
                                    )
                                    findViewById<RelativeLayout>(R.id.signup_oneday_scoreparent).visibility =
                                            View.GONE
                                    findViewById<ImageView>(R.id.signup_oneday_finish).visibility =
                                            View.VISIBLE
                                    findViewById<ImageView>(R.id.signup_oneday_tag).visibility =
                                            View.GONE
                                    findViewById<TextView>(R.id.signup_oneday_title).setBackgroundResource(
                                        R.drawable.bg_full_trans
                                    )
                                    findViewById<TextView>(R.id.signup_oneday_title).setTextColor(
                                        Color.parseColor(
                                            "#28D0A3"
                                        )
                                    )
                                    findViewById<TextView>(R.id.signup_oneday_title).text =
                                            signUpTask!!.data.signRecordList[0].weekInfo
                                } else if (signUpPosi == 1) {
                                    findViewById<RelativeLayout>(R.id.signup_twoday).setBackgroundResource(
                                        R.drawable.bg_signup_finish
                                    )
                                    findViewById<RelativeLayout>(R.id.signup_twoday_scoreparent).visibility =
                                            View.GONE
                                    findViewById<ImageView>(R.id.signup_twoday_finish).visibility =
                                            View.VISIBLE
                                    findViewById<ImageView>(R.id.signup_twoday_tag).visibility =
                                            View.GONE
                                    findViewById<TextView>(R.id.signup_twoday_title).setBackgroundResource(
                                        R.drawable.bg_full_trans
                                    )
                                    findViewById<TextView>(R.id.signup_twoday_title).setTextColor(
                                        Color.parseColor(
                                            "#28D0A3"
                                        )
                                    )
                                    findViewById<TextView>(R.id.signup_twoday_title).text =
                                            signUpTask!!.data.signRecordList[1].weekInfo
                                } else if (signUpPosi == 2) {
                                    findViewById<RelativeLayout>(R.id.signup_threeday).setBackgroundResource(
                                        R.drawable.bg_signup_finish
                                    )
                                    findViewById<RelativeLayout>(R.id.signup_threeday_scoreparent).visibility =
                                            View.GONE
                                    findViewById<ImageView>(R.id.signup_threeday_finish).visibility =
                                            View.VISIBLE
                                    findViewById<ImageView>(R.id.signup_threeday_tag).visibility =
                                            View.GONE
                                    findViewById<TextView>(R.id.signup_threeday_title).setBackgroundResource(
                                        R.drawable.bg_full_trans
                                    )
                                    findViewById<TextView>(R.id.signup_threeday_title).setTextColor(
                                        Color.parseColor(
                                            "#28D0A3"
                                        )
                                    )
                                    findViewById<TextView>(R.id.signup_threeday_title).text =
                                            signUpTask!!.data.signRecordList[2].weekInfo
                                } else if (signUpPosi == 3) {
                                    findViewById<RelativeLayout>(R.id.signup_fourday).setBackgroundResource(
                                        R.drawable.bg_signup_finish
                                    )
                                    findViewById<RelativeLayout>(R.id.signup_fourday_scoreparent).visibility =
                                            View.GONE
                                    findViewById<ImageView>(R.id.signup_fourday_finish).visibility =
                                            View.VISIBLE
                                    findViewById<ImageView>(R.id.signup_fourday_tag).visibility =
                                            View.GONE
                                    findViewById<TextView>(R.id.signup_fourday_title).setBackgroundResource(
                                        R.drawable.bg_full_trans
                                    )
                                    findViewById<TextView>(R.id.signup_fourday_title).setTextColor(
                                        Color.parseColor(
                                            "#28D0A3"
                                        )
                                    )
                                    findViewById<TextView>(R.id.signup_fourday_title).text =
                                            signUpTask!!.data.signRecordList[3].weekInfo
                                } else if (signUpPosi == 4) {
                                    findViewById<RelativeLayout>(R.id.signup_fiveday).setBackgroundResource(
                                        R.drawable.bg_signup_finish
                                    )
                                    findViewById<RelativeLayout>(R.id.signup_fiveday_scoreparent).visibility =
                                            View.GONE
                                    findViewById<ImageView>(R.id.signup_fiveday_finish).visibility =
                                            View.VISIBLE
                                    findViewById<ImageView>(R.id.signup_fiveday_tag).visibility =
                                            View.GONE
                                    findViewById<TextView>(R.id.signup_fiveday_title).setBackgroundResource(
                                        R.drawable.bg_full_trans
                                    )
                                    findViewById<TextView>(R.id.signup_fiveday_title).setTextColor(
                                        Color.parseColor(
                                            "#28D0A3"
                                        )
                                    )
                                    findViewById<TextView>(R.id.signup_fiveday_title).text =
                                            signUpTask!!.data.signRecordList[4].weekInfo
                                } else if (signUpPosi == 5) {
                                    findViewById<RelativeLayout>(R.id.signup_sixday).setBackgroundResource(
                                        R.drawable.bg_signup_finish
                                    )
                                    findViewById<RelativeLayout>(R.id.signup_sixday_scoreparent).visibility =
                                            View.GONE
                                    findViewById<ImageView>(R.id.signup_sixday_finish).visibility =
                                            View.VISIBLE
                                    findViewById<ImageView>(R.id.signup_sixday_tag).visibility =
                                            View.GONE
                                    findViewById<TextView>(R.id.signup_sixday_title).setBackgroundResource(
                                        R.drawable.bg_full_trans
                                    )
                                    findViewById<TextView>(R.id.signup_sixday_title).setTextColor(
                                        Color.parseColor(
                                            "#28D0A3"
                                        )
                                    )
                                    findViewById<TextView>(R.id.signup_sixday_title).text =
                                            signUpTask!!.data.signRecordList[5].weekInfo
                                } else if (signUpPosi == 6) {
                                    findViewById<RelativeLayout>(R.id.signup_sevenday).setBackgroundResource(
                                        R.drawable.bg_signup_finish
                                    )
                                    findViewById<RelativeLayout>(R.id.signup_sevenday_scoreparent).visibility =
                                            View.GONE
                                    findViewById<ImageView>(R.id.signup_sevenday_finish).visibility =
                                            View.VISIBLE
                                    findViewById<TextView>(R.id.signup_sevenday_title).setBackgroundResource(
                                        R.drawable.bg_full_trans
                                    )
                                    findViewById<TextView>(R.id.signup_sevenday_title).setTextColor(
                                        Color.parseColor(
                                            "#28D0A3"
                                        )
                                    )
                                    findViewById<TextView>(R.id.signup_sevenday_title).text =
                                            signUpTask!!.data.signRecordList[6].weekInfo
                                }
                                // The count is changed on the local copy only. The reload started
                                // above brings the server's values.
                                if (signUpTask != null) {
                                    signUpTask!!.data.makeUpTaskFlag =
                                            signUpTask!!.data.makeUpTaskFlag + 1
                                }
                                // Every make-up tag from the first to the sixth day is hidden, not
                                // only the one just used. A null check guards each lookup.
                                if (findViewById<ImageView>(R.id.signup_oneday_tag) != null) findViewById<ImageView>(
                                    R.id.signup_oneday_tag
                                ).visibility =
                                        View.GONE
                                if (findViewById<ImageView>(R.id.signup_twoday_tag) != null) findViewById<ImageView>(
                                    R.id.signup_twoday_tag
                                ).visibility =
                                        View.GONE
                                if (findViewById<ImageView>(R.id.signup_threeday_tag) != null) findViewById<ImageView>(
                                    R.id.signup_threeday_tag
                                ).visibility =
                                        View.GONE
                                if (findViewById<ImageView>(R.id.signup_fourday_tag) != null) findViewById<ImageView>(
                                    R.id.signup_fourday_tag
                                ).visibility =
                                        View.GONE
                                if (findViewById<ImageView>(R.id.signup_fiveday_tag) != null) findViewById<ImageView>(
                                    R.id.signup_fiveday_tag
                                ).visibility =
                                        View.GONE
                                if (findViewById<ImageView>(R.id.signup_sixday_tag) != null) findViewById<ImageView>(
                                    R.id.signup_sixday_tag
                                ).visibility = View.GONE

                                // signDays is increased on the local record and shown. For
                                // example, 3 becomes 4, matching the value sent to analytics
                                // above.
                                if (signUpTask != null && signUpTask!!.data != null) {
                                    signUpTask!!.data.signDays = signUpTask!!.data.signDays + 1
                                }
                                findViewById<TextView>(R.id.signup_days).text =
                                        signUpTask!!.data!!.signDays.toString()

                                ToastUtil.showCenterConnerBlackToast(
                                    this@DakaActivity,
                                    1,
                                    "补签成功"
                                )
                            } else {
                                showToastMsg(jsonObject.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            showToastMsg(e.toString())
                        } catch (e: IOException) {
                            e.printStackTrace()
                            showToastMsg(e.toString())
                        }

                    }

                    override fun onError(e: Throwable) {
                        showToastMsg(e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Marks the activity as resumed, then shows any reward that arrived while it was paused. Each
     * branch resets isShowGift to 0 first, so the reward is shown once.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.showLog("Daka onResume isShowGift:" + isShowGift + "  isShowSignNew:" +
                isShowSignNew
        )
        isresume = 1
        if (isShowGift == 1) {
            isShowGift = 0
            XPopup.Builder(this@DakaActivity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    GetGiftDialog(
                        this@DakaActivity,
                        R.mipmap.icon_finish_88,
                        "已观看广告",
                        "经验值+$rewardScore",
                        2,
                        ResumeGiftCallBack()
                    )
                )
                .show()
        } else if (isShowGift == 2) {//补签的奖励
            // Make-up reward branch. It looks for any record with status -1, then shows either the
            // one-time luck-card dialog or a doubled-experience toast.
            isShowGift = 0
            var isDayContinuity = false
            // Stops at the first record whose status is -1. If there is none, isDayContinuity
            // stays false.
            for (latestSignRecord in signUpTask!!.data.signRecordList) {
                if (latestSignRecord.status != null && latestSignRecord.status == -1) {
                    isDayContinuity = true
                    break
                }
            }
            var signDays = 0
            if (signUpTask != null && signUpTask!!.data != null) {
                signDays = signUpTask!!.data.signDays
            }
            // isShowSignNew takes priority over the toasts. When it is 1 and the luck-card dialog
            // has already been shown, nothing is displayed.
            if (isShowSignNew == 1) {
                if (isShowedSignLuck == 0) {
                    isShowedSignLuck = 1
                    XPopup.Builder(this@DakaActivity)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(
                            FinishDoubleSignupDialog(
                                this@DakaActivity,
                                object : FinishDoubleSignupDialog.CallBack {
                                    // Opens SignUpGetLuckActivity with request code 1229.
                                    // onActivityResult reloads the record when that code comes
                                    // back.
                                    override fun sure() {
                                        startActivityForResult(
                                            Intent(
                                                this@DakaActivity,
                                                SignUpGetLuckActivity::class.java
                                            ), 1229
                                        )
                                    }
                                })
                        )
                        .show()
                }
            } else if (signDays >= 6) {
                if (isDayContinuity) ToastUtil.showCenterConnerBlackToast(
                    this@DakaActivity,
                    1,
                    "经验值已翻倍\n经验值+" + rewardScore * 3
                )
                else ToastUtil.showCenterConnerBlackToast(
                    this@DakaActivity,
                    1,
                    "经验值已翻倍\n经验值+" + rewardScore * 6
                )
            } else ToastUtil.showCenterConnerBlackToast(
                this@DakaActivity,
                1,
                "经验值已翻倍\n经验值+" + rewardScore * 3
            )
        }
    }

    /**
     * Does not call super. Leaving the screen is handled by finishCallBack.
     */
    override fun onBackPressed() {
        finishCallBack()
    }

    /**
     * When this is the task root and AppManager reports a stack of one, the activity finishes and
     * also starts MainActivity, so Back does not leave the app with no screen. In every other case
     * it only finishes.
     */
    private fun finishCallBack() {
        if (isTaskRoot) {
            if (AppManager.ActivityStackSize() == 1) {
                finish()
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                finish()
            }
        } else finish()
    }

    /**
     * Set to 0 so results that arrive while paused are held for onResume.
     */
    override fun onPause() {
        super.onPause()
        LogUtil.showLog("Daka onPause")
        isresume = 0
    }

    /**
     * Request 1229 comes from the luck-card dialog. The record is reloaded with the popup whatever
     * resultCode is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.showLog("DakaActivity onActivityResult requestCode:$requestCode")
        if (requestCode == 1229) getSignUpRec(true)
    }

    /**
     * Clears the pending requests so their callbacks do not update a destroyed view. It also
     * unregisters from EventBus and from the SDK settings callback, and destroys the mediation
     * reward ad if one was set.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback)
        if (mttRewardAd != null) {
            mttRewardAd!!.destroy()
        }
    }

}
