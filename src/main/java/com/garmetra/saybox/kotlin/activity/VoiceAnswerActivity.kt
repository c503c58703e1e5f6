/*
 * Runs the incoming voice-call screen. It shows the caller's avatar and name from intent extras,
 * loops a ringtone and asks for audio and storage permissions. Accepting goes through enterRoom,
 * which notifies the server and joins an Agora RTC channel. A main-thread ticker then shows the
 * elapsed time, and the proximity sensor drives a screen-off wake lock while the speaker is off.
 * Hanging up reports to the server, leaves the channel and finishes. Two EventBus events close the
 * screen; one of them also signs the whole app out, wipes local caches while keeping a fixed set
 * of preference keys, and opens the login screen.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity
import com.garmetra.saybox.activity.MainActivity
import com.garmetra.saybox.bean.room.AppDataBase
import com.garmetra.saybox.common.AppContext
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.common.BaseUmNoticationActivity
import com.garmetra.saybox.event.FinishVocieAnswer
import com.garmetra.saybox.event.RefreshVoiceState
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.ConfigGlobalView
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.rong.imkit.RongIM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself as the proximity SensorEventListener in onResume and unregisters in onDestroy,
 * so sensor callbacks arrive only between those two calls.
 */
class VoiceAnswerActivity : BaseUmNoticationActivity(), SensorEventListener {
    /**
     * An 8-second CountDownTimer built in initView; when it finishes it reports state 4, leaves
     * the channel and closes. onDestroy cancels it and sets it back to null.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Microphone toggle state used by muteAudio: false means the microphone is live, so the first
     * press mutes it.
     */
    private var isSelected: Boolean = false
    /**
     * Uptime in milliseconds used as the ticker's zero point; 0 means the first tick has not yet
     * set it.
     */
    private var startVoiceTime: Long = 0
    /**
     * Main-looper handler created in initView and used only by exitRoom, so exitRoom relies on
     * initView having run past its userSig check.
     */
    private var handler: Handler? = null
    /**
     * Chooses what the hang-up buttons do: when true they report state 4 and show the call-ended
     * toast, otherwise they only show the cancelled toast.
     */
    var isTargetJoin = false//判断是否开始真正语音通话了
    var isSelfStopCall = false
    /**
     * Passed as the tag of the proximity wake lock created in initView.
     */
    var TAG = "33"
    // The split-out pieces the screen hands to RxPermissions, Realm, threads and its handler.
    private val rxPermissionConsumer = IgnoreResultConsumer
    private val clearRealmTransaction = ClearRealmCacheTransaction
    private val eventRunnable2 = ClearEmoticonCacheTask
    private val eventRunnable3 = PreVerifyTask
    private val exitRoomRunnable = ExitRoomTask

    /**
     * Supplies the layout resource id that the base activity inflates.
     */
    override fun setRes() {
        res = R.layout.activity_voice_answer
    }

    /**
     * Handles the other side cancelling: whatever the status value, it shows the same cancelled
     * toast, leaves the channel and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshVoiceState: RefreshVoiceState) {
        if (refreshVoiceState.status == 1) {
            showToastMsg("对方已取消")
        } else {
            showToastMsg("对方已取消")
        }
        exitRoom()
        finish()
    }

    /**
     * Handles a forced sign-out during the call: it leaves the channel, clears login and cached
     * data, rebuilds preferences from a saved subset, then opens LoginActivity and finishes every
     * activity. The cleanup runs only when AppManager has a current activity, since every step
     * uses it as the Context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishVocieAnswer: FinishVocieAnswer) {
        // Runs before the null check, so the RTC channel is left even when no current activity is
        // available.
        exitRoom()
        // Each of the three try blocks swallows its own exceptions. A failure ends only the rest
        // of that block; for example, if Rong logout throws, the preference reset is skipped but
        // LoginActivity is still started.
        if (AppManager.AppManager.currentActivity() != null) {
            try {
                // login_mode 1 removes the WeChat authorisation and 2 removes the QQ one; any
                // other value leaves both in place.
                if (PreferencesUtils.getInt(
                        AppManager.AppManager.currentActivity(),
                        "login_mode",
                        0
                    ) == 1
                ) {
                    UMShareAPI.get(AppManager.AppManager.currentActivity())
                        .deleteOauth(
                            AppManager.AppManager.currentActivity(),
                            SHARE_MEDIA.WEIXIN,
                            null
                        )
                } else if (PreferencesUtils.getInt(
                        AppManager.AppManager.currentActivity(),
                        "login_mode",
                        0
                    ) == 2
                ) {
                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(
                        AppManager.AppManager.currentActivity(),
                        SHARE_MEDIA.QQ,
                        null
                    )
                }
                // Each DAO is checked on its own, so a null friends DAO still lets the groups and
                // group-member tables be cleared.
                if (SealUserInfoManager.getInstance() != null) {
                    if (SealUserInfoManager.getInstance()
                            .mFriendDao != null
                    ) SealUserInfoManager.getInstance()
                        .mFriendDao.deleteAll()
                    if (SealUserInfoManager.getInstance()
                            .mGroupsDao != null
                    ) SealUserInfoManager.getInstance()
                        .mGroupsDao.deleteAll()
                    if (SealUserInfoManager.getInstance()
                            .mGroupMemberDao != null
                    ) SealUserInfoManager.getInstance()
                        .mGroupMemberDao.deleteAll()
                }
            } catch (e: Exception) {
            }

            try {
                RongIM.getInstance().logout()
                RongIM.getInstance().disconnect()
                // use closes the Realm instance after the transaction, even when the transaction
                // throws.
                Realm.getDefaultInstance().use { it.executeTransaction(clearRealmTransaction) }
                // eventRunnable2 runs on its own thread, so this method continues without waiting
                // for it.
                Thread(eventRunnable2).start()
                CommonUtils.delete(Environment.getExternalStorageDirectory().toString() + "/achat/json/")
                // Removes the multi-account cache row whose id is the stored user_id, or an empty
                // string if there is none.
                AppDataBase.getInstance(AppManager.AppManager.currentActivity())
                    .mutiAccountCacheDao().deleteById(
                    PreferencesUtils.getString(
                        AppManager.AppManager.currentActivity(),
                        "user_id",
                        ""
                    )
                )

                // Reads into locals every preference that must survive the wipe below; the
                // defaults used here (3 for splash_countertime, 1 for find_isshowadv and
                // isshow_rankwarning, "0" for ishow_mainadd) are what gets written back when a key
                // was absent.
                val clientId =
                    PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "")
                val deviceId =
                    PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "device_id", "")
                val lastPhone =
                    PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "")
                val apiInterface =
                    PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "api_interface", "")
                val loginMode =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0)
                val isShowSecret = PreferencesUtils.getString(
                    AppManager.AppManager.currentActivity(),
                    "isshow_secret",
                    ""
                )
                val splashImgdata = PreferencesUtils.getString(
                    AppManager.AppManager.currentActivity(),
                    "splash_imgdata",
                    ""
                )
                val splashShowCurr = PreferencesUtils.getString(
                    AppManager.AppManager.currentActivity(),
                    "splash_showcurr",
                    ""
                )
                val splashShowTime =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_showtime", 0)
                val splashShowInter =
                    PreferencesUtils.getLong(AppManager.AppManager.currentActivity(), "splash_showinter", 0)
                val splashImgdataAddAdd = PreferencesUtils.getInt(
                    AppManager.AppManager.currentActivity(),
                    "splash_imgdataaddadd",
                    0
                )
                val splashCountertime = PreferencesUtils.getInt(
                    AppManager.AppManager.currentActivity(),
                    "splash_countertime",
                    3
                )
                val iscanFastLogin =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "iscan_fastlogin", 0)
                val nearbyReddot =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "nearby_reddot", 0)
                val findIsShowAdv =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "find_isshowadv", 1)
                val gameReddot =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "game_reddot", 0)
                val vipCenterReddot =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "vipcenter_reddot", 0)
                val dataCenterReddot =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "datacenter_reddot", 0)
                val xiaomiRegid =
                    PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "xiaomi_regid", "")
                val isShowNearby =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_nearby", 0)
                val nearbyHidetip =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "nearby_hidetip", 0)
                val isShowRankwarning =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_rankwarning", 1)
                val lastNoticeId =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "last_noticeid", 0)
                val ishowMainadd =
                    PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "ishow_mainadd", "0")
                val isShowSwitchTip =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_switchacctip", 0)
                val usePrivateMessage =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "usePrivateMessage", 0)
                val isShowWappreviewtip =
                    PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "isshow_wappreviewtip", 0)


                // Clears the whole ACHAT preferences file. apply updates the in-memory copy at
                // once, so the writes that follow see the emptied file. The !! throws inside the
                // try if the current activity has gone.
                val editor = AppManager.AppManager.currentActivity()!!.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit()
                editor.clear()//清空Preferences的所哟数据
                editor.apply()

                // Writes back the saved values one key at a time; only keys named here survive the
                // sign-out.
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId)
                // After a WeChat or QQ login (mode 1 or 2) the remembered phone is blanked; for
                // any other mode, for example 0, the previous last_phone is kept.
                if (loginMode == 1 || loginMode == 2) {
                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", "")
                } else {
                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone)
                }
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "api_interface", apiInterface)

                // has_exit is not among the saved keys; it is written fresh as "1" on every pass
                // through this path.
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "has_exit", "1")
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "device_id", deviceId)
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "login_mode", loginMode)
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "isshow_secret", isShowSecret)
                PreferencesUtils.putString(
                    AppManager.AppManager.currentActivity(),
                    "splash_imgdata",
                    splashImgdata
                )
                PreferencesUtils.putString(
                    AppManager.AppManager.currentActivity(),
                    "splash_showcurr",
                    splashShowCurr
                )
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_showtime", splashShowTime)
                PreferencesUtils.putLong(AppManager.AppManager.currentActivity(), "splash_showinter", splashShowInter)
                PreferencesUtils.putInt(
                    AppManager.AppManager.currentActivity(),
                    "splash_imgdataaddadd",
                    splashImgdataAddAdd
                )
                PreferencesUtils.putInt(
                    AppManager.AppManager.currentActivity(),
                    "splash_countertime",
                    splashCountertime
                )
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "iscan_fastlogin", iscanFastLogin)
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "nearby_reddot", nearbyReddot)
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "find_isshowadv", findIsShowAdv)
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "game_reddot", gameReddot)
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "vipcenter_reddot", vipCenterReddot)
                PreferencesUtils.putInt(
                    AppManager.AppManager.currentActivity(),
                    "datacenter_reddot",
                    dataCenterReddot
                )
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "xiaomi_regid", xiaomiRegid)
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "isshow_nearby", isShowNearby)
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "nearby_hidetip", nearbyHidetip)
                PreferencesUtils.putInt(
                    AppManager.AppManager.currentActivity(),
                    "isshow_rankwarning",
                    isShowRankwarning
                )
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "last_noticeid", lastNoticeId)
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "ishow_mainadd", ishowMainadd)
                PreferencesUtils.putInt(
                    AppManager.AppManager.currentActivity(),
                    "isshow_switchacctip",
                    isShowSwitchTip
                )
                PreferencesUtils.putInt(
                    AppManager.AppManager.currentActivity(),
                    "usePrivateMessage",
                    usePrivateMessage
                )
                PreferencesUtils.putInt(
                    AppManager.AppManager.currentActivity(),
                    "isshow_wappreviewtip",
                    isShowWappreviewtip
                )

                // Keeps is_firstclearall across the MMKV wipe: the value is read first (default
                // 0), everything is cleared, then that one key is written back.
                val isFirstClearAll = MMKV.defaultMMKV().decodeInt("is_firstclearall", 0)
                MMKV.defaultMMKV().clearAll()
                MMKV.defaultMMKV().encode("is_firstclearall", isFirstClearAll)


                // Started only after the preferences and MMKV have been reset; any exception
                // earlier in this block stops it from starting.
                Thread(eventRunnable3).start()
            } catch (e: Exception) {
            }

            // Starts the login screen in a new task before finishing all tracked activities.
            try {
                val intent = Intent(this@VoiceAnswerActivity, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                if (AppManager.AppManager != null) {
                    AppManager.AppManager.finishAllActivity()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

    override fun initView() {

        // Without a userSig extra the screen cannot join a channel, so it opens MainActivity and
        // returns before EventBus, the timer, the sensor or the ringtone are set up; onDestroy's
        // null checks cover those untouched fields.
        if (intent.getStringExtra("userSig") == null) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }

        // The check prevents a second registration if initView runs again on the same instance,
        // since EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this@VoiceAnswerActivity)) {
            EventBus.getDefault().register(this@VoiceAnswerActivity)
        }
        // Builds a loading popup with no animation and no shadow; it is only stored in
        // loadingPopup here.
        loadingPopup = XPopup.Builder(this@VoiceAnswerActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        mImmersionBar?.transparentBar()?.init()
        handler = Handler(Looper.getMainLooper())
        // Counts 8000 ms in 1000 ms steps; onTick is empty, so only onFinish matters.
        countDownTimer = object : CountDownTimer(8000, 1000) {
            override fun onFinish() {
                postUpdateVoiceState(4)
                showToastMsg("通话已断开")
                exitRoom()
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
        // The wake lock exists only if a proximity sensor is present; onSensorChanged uses it to
        // turn the screen off when the phone is held to the ear.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        mPowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = mPowerManager!!.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG)
        LogUtil.showLog(
            "点击通知传过来的 voiceAvatar：" + intent.getStringExtra("voiceAvatar")
                    + "  voiceName:" + intent.getStringExtra("voiceName")
        )
        // Avatar and name extras are optional; when absent, the layout's default image and text
        // stay.
        if (intent.getStringExtra("voiceAvatar") != null) {

            // Loads the avatar as a circle, using a circle-cropped default image as the thumbnail,
            // and caches both original and transformed data on disk.
            Glide.with(this)
                .load(intent.getStringExtra("voiceAvatar"))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.voice_avatar))
        }
        if (intent.getStringExtra("voiceName") != null) {
            findViewById<TextView>(R.id.voice_name).setText(intent.getStringExtra("voiceName"))
        }

        // Asks for microphone and storage access; rxPermissionConsumer receives the outcome, and
        // the rest of initView runs without waiting for it.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(rxPermissionConsumer)

        // Declining before joining reports state 4 and closes, without calling exitRoom, since no
        // channel has been joined through enterRoom at this point.
        findViewById<ImageView>(R.id.voice_refuse).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                postUpdateVoiceState(4)
                showToastMsg("通话已取消")
                finish()
            }
        })

        findViewById<TextView>(R.id.voice_refuse_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                postUpdateVoiceState(4)
                showToastMsg("通话已取消")
                finish()
            }
        })
        // Both accept views use listeners built with this activity as their argument.
        findViewById<ImageView>(R.id.voice_accept).setOnClickListener(JoinRoomAcceptIconClickListener(this))
        findViewById<TextView>(R.id.voice_accept_tip).setOnClickListener(JoinRoomAcceptTipClickListener(this))
        // The microphone icon and its label both toggle the same isSelected state through
        // muteAudio.
        findViewById<ImageView>(R.id.voice_micro).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                muteAudio()
            }
        })
        findViewById<TextView>(R.id.voice_micro_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                muteAudio()
            }
        })
        // Ends the call: marks the stop as self-initiated, reports only if isTargetJoin is set,
        // then leaves the channel and closes. The label below repeats the same steps.
        findViewById<ImageView>(R.id.voice_call).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isSelfStopCall = true
                if (isTargetJoin) {
                    postUpdateVoiceState(4)
                    showToastMsg("通话结束")
                } else {
                    showToastMsg("通话已取消")
                }
                exitRoom()
                finish()
            }
        })
        findViewById<TextView>(R.id.voice_call_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isSelfStopCall = true
                if (isTargetJoin) {
                    postUpdateVoiceState(4)
                    showToastMsg("通话结束")
                } else {
                    showToastMsg("通话已取消")
                }
                exitRoom()
                finish()
            }
        })
        // Icon and label both flip the audio route through audioRoute.
        findViewById<ImageView>(R.id.voice_volum).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                audioRoute()
            }
        })
        findViewById<TextView>(R.id.voice_volum_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                audioRoute()
            }
        })
        // Plays the looping invitation ringtone until onDestroy stops it. MediaPlayer.create
        // returns null when it fails, which is why the calls below use ?.
        mMediaPlayer = MediaPlayer.create(AppManager.AppManager.currentActivity(), R.raw.voice_invita)
        mMediaPlayer?.setLooping(true)
        mMediaPlayer?.start()
    }

    /**
     * Sends hangUpCall with the system header, the stored sign token and the roomId extra (empty
     * string if missing). The fourth argument is always 0, whatever type is passed.
     */
    private fun postUpdateVoiceState(type: Int) {
        val msgInterface = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
        msgInterface.hangUpCall(
            HeaderConfig.getInstance().getSystem(),
            PreferencesUtils.getString(this, "user_signtoken", ""),
            intent.getStringExtra("roomId") ?: "", 0
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                // Every callback is empty, so the request's result and any error are ignored, and
                // the Disposable is not kept; the call keeps running after the screen closes.
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(responseObj: Any) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Tells the server this room's call was accepted, using the same header, token and roomId as
     * postUpdateVoiceState; results and errors are ignored.
     */
    private fun acceptCall() {
        val msgInterface = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
        msgInterface.acceptCall(
            HeaderConfig.getInstance().getSystem(),
            PreferencesUtils.getString(this, "user_signtoken", ""),
            intent.getStringExtra("roomId") ?: ""
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(responseObj: Any) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Main-looper handler that owns the ticker; onDestroy removes mTicker from it so the ticker
     * stops rescheduling.
     */
    private val mCalHandler = Handler(Looper.getMainLooper())
    /**
     * Each call posts another copy of mTicker, and each copy reschedules itself; removeCallbacks
     * in onDestroy removes every copy.
     */
    fun startTicker() {
        mCalHandler.post(mTicker)
    }

    /**
     * Rounds every tick up to the next whole second of uptime, so the displayed duration changes
     * on second boundaries.
     */
    private val mTicker: Runnable = object : Runnable {
        override fun run() {
            val now: Long = SystemClock.uptimeMillis()
            // Example: at now = 12345 the next run is 12345 + (1000 − 345) = 13000. If now is
            // already a multiple, such as 13000, next is 14000.
            val next: Long = now + (1000 - now % 1000)
            mCalHandler.postAtTime(this, next)
            // The first run only sets startVoiceTime and shows nothing. With startVoiceTime =
            // 13000, the run at 13000 shows (14000 − 13000) / 1000 = 1, that is "00:01".
            if (startVoiceTime > 0) {
                findViewById<TextView>(R.id.voice_duration)
                    .setText(formatTimeToString((next - startVoiceTime) / 1000))
                findViewById<TextView>(R.id.voice_duration).setVisibility(View.VISIBLE)
            }
            if (startVoiceTime == 0L) startVoiceTime = next
        }
    }

    /**
     * Turns whole seconds into zero-padded mm:ss. Minutes are not wrapped into hours, so 3600
     * gives "60:00".
     */
    private fun formatTimeToString(tickTime: Long): String {
        if (tickTime >= 60) {
            val minute = tickTime / 60
            val second = tickTime % 60
            // Example: 75 gives minute 1 and second 15, shown as "01:15"; below 60, 9 takes the
            // last line and becomes "00:09".
            return (if (minute < 10) ("0" + minute) else minute).toString() + ":" + if (second < 10) "0" + second else second
        }
        return "00:" + if (tickTime < 10) "0" + tickTime else tickTime
    }

    /**
     * Receives the RTC engine's callbacks; it is built with this activity and passed to the engine
     * config in enterRoom.
     */
    private val mRtcEventHandler: IRtcEngineEventHandler = RtcEventHandler(this)
    private var mRtcEngine: RtcEngine? = null
    /**
     * Accepts and joins the call. It notifies the server, creates the RTC engine with this
     * handler, sets the broadcaster role and default audio profile and scenario, joins roomId with
     * userSig as the token, then sets the microphone on and the speaker off.
     */
    fun enterRoom(userSig: String, roomId: String) {
        LogUtil.showLog(
            "VoiceAnser enterRoom  appId:" + ConfigGlobalView.appId
                    + "   roomId:" + roomId
        )
        // Called before the engine exists, so the server hears of the acceptance even if engine
        // creation then fails.
        acceptCall()
        try {
            val config = RtcEngineConfig()
            config.mContext = applicationContext
            config.mAppId = "YOUR_AGORA_APP_ID"
            config.mChannelProfile = 0
            config.mEventHandler = mRtcEventHandler
            config.mAudioScenario = Constants.AudioScenario.valueOf("DEFAULT").ordinal//默认场景
            config.mAreaCode = 1//中国
            mRtcEngine = RtcEngine.create(config)
            // When the engine exists, passes the scenario-report parameters to it as a JSON string
            // built from fixed numbers and the SDK version.
            if (mRtcEngine != null) {
                val scenarioParameters =
                    "{\"rtc.report_app_scenario\":{" +
                            "\"appScenario\":" + 100 + "," +
                            "\"serviceType\":" + 11 + "," +
                            "\"appVersion\":" + "\"" + RtcEngine.getSdkVersion() + "\"" +
                            "}}"
                mRtcEngine!!.setParameters(scenarioParameters)
            }
        } catch (e: Exception) {
            // After a failed creation, finish() is requested but the method keeps going. The
            // engine calls below use ?. and are skipped when mRtcEngine is null, while the UI
            // updates still run.
            e.printStackTrace()
            finish()
        }
        mRtcEngine?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        val audioProfileIndex: Int = Constants.AudioProfile.valueOf("DEFAULT").ordinal
        mRtcEngine?.setAudioProfile(audioProfileIndex)
        val audioScenarioIndex: Int = Constants.AudioScenario.valueOf("DEFAULT").ordinal
        mRtcEngine?.setAudioScenario(audioScenarioIndex)
        // Subscribes to remote audio only, never video.
        val options = ChannelMediaOptions()
        options.autoSubscribeAudio = true
        options.autoSubscribeVideo = false
        options.channelProfile = 1
        options.clientRoleType = 1
        // user_id must hold a decimal integer; otherwise parseInt throws NumberFormatException
        // here. When the key is missing, the default "0" gives 0.
        val userId = PreferencesUtils.getString(this, "user_id", "0")
        mRtcEngine?.joinChannel(
            userSig,
            roomId,
            Integer.parseInt(userId),
            options
        )
        // Sets the controls to match the engine state chosen below: microphone on, speakerphone
        // off. This matches isSelected = false and mAudioRouteFlag = true.
        findViewById<TextView>(R.id.voice_micro_tip).setText("麦克风已开")
        findViewById<ImageView>(R.id.voice_micro).setImageResource(R.mipmap.icon_microphone_48_opened)
        mRtcEngine?.enableAudio()
        mRtcEngine?.enableLocalAudio(true)
        mRtcEngine?.setEnableSpeakerphone(false)
        findViewById<ImageView>(R.id.voice_volum).setImageResource(R.mipmap.icon_speaker_48_closed)
        findViewById<TextView>(R.id.voice_volum_tip).setText("扬声器已关")
    }

    /**
     * Listens to the proximity sensor only while resumed; nothing happens on devices without one.
     */
    override fun onResume() {
        super.onResume()
        if (mSensor != null) {
            sensorManager?.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    private var mPowerManager: PowerManager? = null
    var mMediaPlayer: MediaPlayer? = null
    private var sensorManager: SensorManager? = null //得到传感器管理
    private var mSensor: Sensor? = null
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Tears down everything initView set up: EventBus, the call info in AppContext, the timer, the
     * ringtone, the sensor, the wake lock and the ticker.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Clears the current call info held by AppContext, whichever way the screen closed.
        AppContext.getInstance().setCallInfo(null)
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        // Stops the ringtone before releasing it and sets the field to null, so a later null check
        // skips it.
        if (mMediaPlayer != null) mMediaPlayer!!.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null
        sensorManager?.unregisterListener(this)
        // Releases the wake lock only if it is held; an unheld release would throw.
        if (mWakeLock != null) {
            if (mWakeLock?.isHeld == true) {
                mWakeLock?.release()
            }
        }
        mWakeLock = null
        mPowerManager = null
        mCalHandler.removeCallbacks(mTicker)
    }

    override fun onAccuracyChanged(
        sensor: Sensor?,
        accuracy: Int
    ) {
    }

    /**
     * The proximity value 0.0 is taken as "near". Near acquires the wake lock only while the
     * speaker is off; any other reading releases it if held.
     */
    override fun onSensorChanged(event: SensorEvent) {
        LogUtil.showLog("VoiceAnswerActivity onSensorChanged event:" + event.values[0])
        if (event.values[0] == 0.0f) { //贴近手机
            // True means the speaker is currently off, so covering the sensor turns the screen off
            // only in earpiece mode.
            if (mAudioRouteFlag) {
                if (mWakeLock != null && mWakeLock?.isHeld == false) {
                    mWakeLock?.acquire()
                }
            }
        } else {
            if (mWakeLock != null) {
                if (mWakeLock?.isHeld == true) {
                    mWakeLock?.release()
                }
            }
        }
    }

    /**
     * Speaker toggle: true means the speaker is off now and the next audioRoute call turns it on.
     * Its initial value matches enterRoom, which turns the speaker off.
     */
    private var mAudioRouteFlag = true
    /**
     * Flips speakerphone output and its icon, label and toast, then inverts mAudioRouteFlag. With
     * no engine, only the UI and the flag change.
     */
    private fun audioRoute() {
        if (mAudioRouteFlag) {
            mRtcEngine?.setEnableSpeakerphone(true)
            findViewById<ImageView>(R.id.voice_volum).setImageResource(R.mipmap.icon_speaker_48_opened)
            findViewById<TextView>(R.id.voice_volum_tip).setText("扬声器已开")
            showToastMsg("扬声器已开")
        } else {
            mRtcEngine?.setEnableSpeakerphone(false)
            findViewById<ImageView>(R.id.voice_volum).setImageResource(R.mipmap.icon_speaker_48_closed)
            findViewById<TextView>(R.id.voice_volum_tip).setText("扬声器已关")
            showToastMsg("扬声器已关")
        }
        mAudioRouteFlag = !mAudioRouteFlag
    }

    /**
     * Muting disables audio, stops local capture and mutes the local stream; unmuting reverses all
     * three. The flag is inverted afterwards so the next press does the opposite.
     */
    private fun muteAudio() {
        if (!isSelected) {
            mRtcEngine?.disableAudio()
            mRtcEngine?.enableLocalAudio(false)
            mRtcEngine?.muteLocalAudioStream(true)
            findViewById<TextView>(R.id.voice_micro_tip).setText("麦克风已关")
            findViewById<ImageView>(R.id.voice_micro).setImageResource(R.mipmap.icon_microphone_48_closed)
            showToastMsg("麦克风已关")
        } else {
            mRtcEngine?.enableAudio()
            mRtcEngine?.enableLocalAudio(true)
            mRtcEngine?.muteLocalAudioStream(false)
            findViewById<TextView>(R.id.voice_micro_tip).setText("麦克风已开")
            findViewById<ImageView>(R.id.voice_micro).setImageResource(R.mipmap.icon_microphone_48_opened)
            showToastMsg("麦克风已开")
        }
        isSelected = !isSelected
    }
    /**
     * Passes 0 for both animation resources so the screen closes without a transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0);
    }

    /**
     * Empty override: the back key does nothing, so the call can only be left through the screen's
     * buttons or the events above.
     */
    override fun onBackPressed() {
    }

    /**
     * Leaves the RTC channel and posts exitRoomRunnable to the main handler. Clearing mRtcEngine
     * turns later engine calls here and in the toggles into no-ops, but a second exitRoom still
     * posts the runnable again.
     */
    fun exitRoom() {
        mRtcEngine?.leaveChannel()
        handler!!.post(exitRoomRunnable)
        mRtcEngine = null
    }

    /**
     * Holds the loading popup built in initView.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * Maps numeric network quality codes 0 to 6 to display text.
     */
    enum class NetQuality(
        private val code: Int,
        private val msg: String
    ) {

        UNKNOW(0, "未定义"),
        EXCELLENT(1, "最好"),
        GOOD(2, "好"),
        POOR(3, "一般"),
        BAD(4, "差"),
        VBAD(5, "很差"),
        DOWN(6, "不可用");

        companion object {
            /**
             * Returns the text of the first constant whose code matches, for example 3 gives "一般".
             * Unlisted codes such as 7 or −1 fall back to UNKNOW's text.
             */
            fun getMsg(code: Int): String {
                for (item in values()) {
                    if (item.code == code) {
                        return item.msg
                    }
                }
                return UNKNOW.msg
            }
        }
    }
}
