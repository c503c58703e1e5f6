/*
 * Runs a one-to-one video call on an Agora RtcEngine, showing local and remote video in a big pane
 * and a small pane. After a permission request, the calling side (fromType 0) asks the server to
 * place the call and joins at once through enterRoom. The other side first builds the engine and a
 * local preview in enterRoomBefore, and enterRoom with a non-zero fromType then joins on that same
 * engine. EventBus events end the call or force a full logout, and exitRoom nulls mRtcEngine so
 * later engine calls do nothing. The flags isMeBig, isCamera, isTargetJoin and remoteVideoEnable
 * decide which pane shows video and which an avatar.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity
import com.garmetra.saybox.activity.MainActivity
import com.garmetra.saybox.bean.room.AppDataBase
import com.garmetra.saybox.common.AppContext
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.ExitVideoCall
import com.garmetra.saybox.event.FinishVocieAnswer
import com.garmetra.saybox.event.RefuseVideoCall
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup
import com.garmetra.saybox.ui.layout.FloatingView
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.VideoCanvas
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.rong.imkit.RongIM
import io.rong.imkit.utils.ConfigParams
import kotlinx.android.synthetic.main.activity_video_call.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Back presses are ignored and finish() drops the exit animation, so the screen closes only
 * through finish() calls in the event handlers, the permission result, a failed engine creation or
 * the floating-window handoff.
 */
class VideoCallActivity : BaseActivity() {

    /**
     * Main-thread handler that drives mTicker; onDestroy removes the ticker from it.
     */
    private val mCalHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Microphone toggle state for muteAudio: false means the microphone is on, so the first call
     * to muteAudio turns it off.
     */
    private var isSelected: Boolean = false

    private var isLosting: Int = 0

    /**
     * The synthetic view imports come from activity_video_call, so changing this layout id breaks
     * every big_video, float_video or small_state lookup.
     */
    override fun setRes() {
        res = R.layout.activity_video_call
    }

    /**
     * Left empty so the back key cannot close the call screen.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Forced logout during a call. The call is torn down first, then local account data is wiped
     * in three separate try blocks so that a failure in one stage still lets the next run, and
     * finally the login screen replaces every activity. Exceptions in each stage are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishVocieAnswer: FinishVocieAnswer) {
        exitRoom()
        // Uses the activity on top of the app stack as the Context; if there is none, nothing
        // after exitRoom runs.
        val current = AppManager.AppManager.currentActivity()
        if (current != null) {
            // 清除第三方登录授权及好友、群组缓存
            try {
                // login_mode 1 and 2 revoke the share SDK's stored authorization for two different
                // SHARE_MEDIA platforms; any other mode skips this.
                if (PreferencesUtils.getInt(current, "login_mode", 0) == 1) {
                    UMShareAPI.get(current).deleteOauth(current, SHARE_MEDIA.WEIXIN, null)
                } else if (PreferencesUtils.getInt(current, "login_mode", 0) == 2) {
                    UMShareAPI.get(current).deleteOauth(current, SHARE_MEDIA.QQ, null)
                }
                // Each cached contact table is cleared only when the manager and that DAO exist,
                // so a partly set-up cache does not throw here.
                if (SealUserInfoManager.getInstance() != null) {
                    if (SealUserInfoManager.getInstance().mFriendDao != null) {
                        SealUserInfoManager.getInstance().mFriendDao.deleteAll()
                    }
                    if (SealUserInfoManager.getInstance().mGroupsDao != null) {
                        SealUserInfoManager.getInstance().mGroupsDao.deleteAll()
                    }
                    if (SealUserInfoManager.getInstance().mGroupMemberDao != null) {
                        SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll()
                    }
                }
            } catch (e: Exception) {
            }
            // 退出登录并清空本地数据，保留部分设置
            try {
                // Logs out and disconnects the IM client before the local stores are wiped.
                RongIM.getInstance().logout()
                RongIM.getInstance().disconnect()
                // use closes the default Realm after the transaction, and deleteAll removes every
                // object of every model in it.
                Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.deleteAll() } }
                // Glide's disk cache must be cleared off the main thread, hence the background
                // thread.
                Thread { Glide.get(AppContext.getInstance()).clearDiskCache() }.start()
                // Removes the json folder under the external storage directory.
                CommonUtils.delete(Environment.getExternalStorageDirectory().toString() + "/achat/json/")
                // Drops this account's entry from the multi-account cache, keyed by the stored
                // user_id.
                AppDataBase.getInstance(current).mutiAccountCacheDao()
                    .deleteById(PreferencesUtils.getString(current, "user_id", ""))
                // Every preference to keep is read here, before the store is cleared below; moving
                // these reads after editor.clear() would bring back defaults instead. Defaults
                // such as 3 for splash_countertime and 1 for find_isshowadv apply when a key was
                // never set.
                val clientId = PreferencesUtils.getString(current, "client_id", "")
                val deviceId = PreferencesUtils.getString(current, "device_id", "")
                val lastPhone = PreferencesUtils.getString(current, "last_phone", "")
                val apiInterface = PreferencesUtils.getString(current, "api_interface", "")
                val loginMode = PreferencesUtils.getInt(current, "login_mode", 0)
                val isShowSecret = PreferencesUtils.getString(current, "isshow_secret", "")
                val splashImgData = PreferencesUtils.getString(current, "splash_imgdata", "")
                val splashShowCurr = PreferencesUtils.getString(current, "splash_showcurr", "")
                val splashShowTime = PreferencesUtils.getInt(current, "splash_showtime", 0)
                val splashShowInter = PreferencesUtils.getLong(current, "splash_showinter", 0L)
                val splashImgDataAdd = PreferencesUtils.getInt(current, "splash_imgdataaddadd", 0)
                val splashCounterTime = PreferencesUtils.getInt(current, "splash_countertime", 3)
                val isCanFastLogin = PreferencesUtils.getInt(current, "iscan_fastlogin", 0)
                val nearbyRedDot = PreferencesUtils.getInt(current, "nearby_reddot", 0)
                val findIsShowAdv = PreferencesUtils.getInt(current, "find_isshowadv", 1)
                val gameRedDot = PreferencesUtils.getInt(current, "game_reddot", 0)
                val vipCenterRedDot = PreferencesUtils.getInt(current, "vipcenter_reddot", 0)
                val dataCenterRedDot = PreferencesUtils.getInt(current, "datacenter_reddot", 0)
                val xiaomiRegId = PreferencesUtils.getString(current, "xiaomi_regid", "")
                val isShowNearby = PreferencesUtils.getInt(current, "isshow_nearby", 0)
                val nearbyHideTip = PreferencesUtils.getInt(current, "nearby_hidetip", 0)
                val isShowRankWarning = PreferencesUtils.getInt(current, "isshow_rankwarning", 1)
                val lastNoticeId = PreferencesUtils.getInt(current, "last_noticeid", 0)
                val isShowMainAdd = PreferencesUtils.getString(current, "ishow_mainadd", "0")
                val isShowSwitchAcctTip = PreferencesUtils.getInt(current, "isshow_switchacctip", 0)
                val usePrivateMessage = PreferencesUtils.getInt(current, "usePrivateMessage", 0)
                val isShowWapPreviewTip = PreferencesUtils.getInt(current, "isshow_wappreviewtip", 0)
                // Wipes the whole ACHAT preference file; the values captured above are written
                // back by the put calls that follow.
                val editor = current.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit()
                editor.clear()
                editor.apply()
                PreferencesUtils.putString(current, "client_id", clientId)
                // The last phone number survives only for login modes other than 1 and 2; for
                // example login_mode 1 stores an empty last_phone.
                if (loginMode != 1 && loginMode != 2) {
                    PreferencesUtils.putString(current, "last_phone", lastPhone)
                } else {
                    PreferencesUtils.putString(current, "last_phone", "")
                }
                PreferencesUtils.putString(current, "api_interface", apiInterface)
                // has_exit is not one of the captured keys; this path sets it to 1 on every
                // logout.
                PreferencesUtils.putString(current, "has_exit", "1")
                PreferencesUtils.putString(current, "device_id", deviceId)
                PreferencesUtils.putInt(current, "login_mode", loginMode)
                PreferencesUtils.putString(current, "isshow_secret", isShowSecret)
                PreferencesUtils.putString(current, "splash_imgdata", splashImgData)
                PreferencesUtils.putString(current, "splash_showcurr", splashShowCurr)
                PreferencesUtils.putInt(current, "splash_showtime", splashShowTime)
                PreferencesUtils.putLong(current, "splash_showinter", splashShowInter)
                PreferencesUtils.putInt(current, "splash_imgdataaddadd", splashImgDataAdd)
                PreferencesUtils.putInt(current, "splash_countertime", splashCounterTime)
                PreferencesUtils.putInt(current, "iscan_fastlogin", isCanFastLogin)
                PreferencesUtils.putInt(current, "nearby_reddot", nearbyRedDot)
                PreferencesUtils.putInt(current, "find_isshowadv", findIsShowAdv)
                PreferencesUtils.putInt(current, "game_reddot", gameRedDot)
                PreferencesUtils.putInt(current, "vipcenter_reddot", vipCenterRedDot)
                PreferencesUtils.putInt(current, "datacenter_reddot", dataCenterRedDot)
                PreferencesUtils.putString(current, "xiaomi_regid", xiaomiRegId)
                PreferencesUtils.putInt(current, "isshow_nearby", isShowNearby)
                PreferencesUtils.putInt(current, "nearby_hidetip", nearbyHideTip)
                PreferencesUtils.putInt(current, "isshow_rankwarning", isShowRankWarning)
                PreferencesUtils.putInt(current, "last_noticeid", lastNoticeId)
                PreferencesUtils.putString(current, "ishow_mainadd", isShowMainAdd)
                PreferencesUtils.putInt(current, "isshow_switchacctip", isShowSwitchAcctTip)
                PreferencesUtils.putInt(current, "usePrivateMessage", usePrivateMessage)
                PreferencesUtils.putInt(current, "isshow_wappreviewtip", isShowWapPreviewTip)
                // MMKV is cleared completely except is_firstclearall, whose value is read first,
                // defaulting to 0, and written back.
                val firstClearAll = MMKV.defaultMMKV().decodeInt("is_firstclearall", 0)
                MMKV.defaultMMKV().clearAll()
                MMKV.defaultMMKV().encode("is_firstclearall", firstClearAll)
                // Deletes the app cache directory on a background thread, so the deletion can
                // still be running when the login screen opens.
                Thread { CommonUtils.delete(AppContext.getInstance().cacheDir.path) }.start()
            } catch (e: Exception) {
            }
            // 跳转登录页
            try {
                // NEW_TASK lets the login screen start while finishAllActivity closes every
                // tracked activity, this one included.
                val intent = Intent(this, LoginActivity::class.java)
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
     * Ends the call on a refusal event, with the action chosen by both type and the intent's
     * fromType. Type 1 acts only when fromType is 1, type 2 always acts, and any other type acts
     * only when fromType is 0. In the cases that do not act, the call and the screen stay as they
     * are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refuseVideoCall: RefuseVideoCall) {
        if (refuseVideoCall.type == 1) {
            if (intent.getIntExtra("fromType", 0) == 1) {
                small_state.text = "对方已取消"
                showToastMsg("对方已取消")
                float_status?.text = "对方取消"
                black_cover?.visibility = View.VISIBLE
                end_call_icon?.visibility = View.VISIBLE
                EasyFloat.dismiss("videocall")
                exitRoom()
                finish()
            }
        } else if (refuseVideoCall.type == 2) {
            // For type 2 the wording depends on the side: fromType 1 shows the cancelled message
            // and any other value the no-answer message; the teardown below is the same for both.
            if (intent.getIntExtra("fromType", 0) == 1) {
                small_state.text = "对方已取消"
                showToastMsg("对方已取消")
                float_status?.text = "对方取消"
            } else {
                small_state.text = "对方无应答"
                showToastMsg("对方无应答")
                float_status?.text = "对方无应答"
            }
            black_cover?.visibility = View.VISIBLE
            end_call_icon?.visibility = View.VISIBLE
            EasyFloat.dismiss("videocall")
            exitRoom()
            finish()
        } else {
            // Only fromType 0 reacts to this rejection; the videocall floating window is dismissed
            // later by onDestroy once finish() destroys the activity.
            if (intent.getIntExtra("fromType", 0) == 0) {
                small_state.text = "对方已拒绝"
                showToastMsg("对方拒绝了你的视频通话请求")
                float_status?.text = "对方拒绝"
                black_cover?.visibility = View.VISIBLE
                end_call_icon?.visibility = View.VISIBLE
                exitRoom()
                finish()
            }
        }
    }

    /**
     * Ends the call whichever side sent the event: shows the ended state, dismisses the floating
     * window, leaves the channel and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(rxitVideoCall: ExitVideoCall) {
        small_state.text = "通话结束"
        showToastMsg("通话结束")
        float_status?.text = "通话结束"
        black_cover?.visibility = View.VISIBLE
        end_call_icon?.visibility = View.VISIBLE
        EasyFloat.dismiss("videocall")
        exitRoom()
        finish()
    }

    /**
     * Asks for microphone, camera and storage permissions; the result goes to
     * VideoCallInitConsumer, which is given this activity.
     */
    override fun initView() {

        val rPermissions = RxPermissions(this)
        rPermissions.request(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(VideoCallInitConsumer(this))
    }

    /**
     * Handles a permission result. When granted, it registers for EventBus once, reads roomId
     * (empty when absent) and prepares the blur. It then starts either buildCall and enterRoom for
     * fromType 0, or enterRoomBefore for any other value. When denied, it closes the screen.
     */
    private fun permissionConsumer(activity: VideoCallActivity): Consumer<Boolean> {
        return Consumer { granted ->
            if (granted) {
                // The isRegistered check keeps a repeated grant from registering twice, which
                // EventBus rejects with an exception.
                if (!EventBus.getDefault().isRegistered(activity)) {
                    EventBus.getDefault().register(activity)
                }
                activity.mRoomId = activity.intent.getStringExtra("roomId") ?: ""
                activity.setupBlurView()
                if (activity.intent.getIntExtra("fromType", 0) == 0) {
                    activity.buildCall()
                    activity.enterRoom()
                } else {
                    activity.enterRoomBefore()
                }
            } else {
                activity.finish()
            }
        }
    }


    /**
     * Binds topBlurView to blur the content of root, with the window background as the frame clear
     * drawable and radius 25, then switches the blur off at once. onResume and muteVideo switch it
     * back on at radius 15 only when an avatar replaces video in the big pane.
     */
    fun setupBlurView() {
        val rootView: View = window.decorView
        val windowBackground = rootView.background

        val algorithm = getBlurAlgorithm()
        var radius = 25f

        topBlurView.setupWith(root, algorithm)
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(radius)

        findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)

    }

    /**
     * Picks RenderEffectBlur on Android 12 (API 31) and later and RenderScriptBlur on older
     * versions.
     */
    private fun getBlurAlgorithm(): BlurAlgorithm {
        var result: BlurAlgorithm
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            result = RenderEffectBlur()
        } else {
            result = RenderScriptBlur(this)
        }
        return result
    }

    // 格式化计时或倒计时
    private fun formatTimeToString(tickTime: Long): String {
        // Splits seconds into mm:ss with two-digit padding: 125 gives 2 min 5 s, shown as "02:05",
        // and 45 gives "00:45". Minutes are not capped, so 3600 gives "60:00" and 6000 gives
        // "100:00".
        if (tickTime >= 60) {
            val min: Long = tickTime / 60
            val sec: Long = tickTime % 60
            return (if (min < 10) "0$min" else min.toString()) + ":" + if (sec < 10) "0$sec" else sec.toString()
        } else {
            return "00:" + (if (tickTime < 10) "0$tickTime" else tickTime.toString())
        }
    }


    /**
     * Self-rescheduling once-a-second ticker on mCalHandler. Each run first schedules the next run
     * at the next whole second of uptime, then updates the duration label. The first run only
     * records that boundary as startVoiceTime, so the label appears from the second run on.
     */
    private val mTicker: Runnable = object : Runnable {
        override fun run() {
            val now: Long = SystemClock.uptimeMillis()
            // Rounds up to the next whole second: now 12345 ms gives next 13000, and an exact
            // 13000 gives 14000, because now % 1000 is 0.
            val next: Long = now + (1000 - now % 1000)
            mCalHandler.postAtTime(this, next)
            // With startVoiceTime 13000, the run scheduled for 14000 shows (14000 - 13000) / 1000
            // = 1 second as "00:01".
            if (startVoiceTime > 0) {
                call_duration.text = formatTimeToString((next - startVoiceTime) / 1000)
                call_duration.visibility = View.VISIBLE
            }
            // startVoiceTime 0 means the timer has not started, so the first boundary becomes the
            // call start; next is always a positive multiple of 1000, so the start can never be
            // stored as 0 again.
            if (startVoiceTime == 0L) {
                startVoiceTime = next
            }
        }
    }

    /**
     * Extends VideoCallActivityRtcEventHandler, which is built with this activity, and overrides
     * onUserJoined to record that the remote party has arrived.
     */
    private val mRtcEventHandler: IRtcEngineEventHandler = object : VideoCallActivityRtcEventHandler(this) {
        override fun onUserJoined(uid: Int, elapsed: Int) {
            // Engine callbacks arrive off the UI thread, so the state changes and the ticker start
            // hop onto it. mUserId keeps the remote uid as a string for later setupRemoteVideo
            // calls.
            runOnUiThread {
                isTargetJoin = true
                mUserId = uid.toString()
                startTicker()
            }
        }
    }

    /**
     * Posts the ticker once; after that it keeps rescheduling itself until onDestroy removes it.
     */
    fun startTicker() {
        mCalHandler.post(mTicker)
    }


    /**
     * Joins mRoomId. For fromType 0 it first creates and configures the engine; for other values
     * it relies on the engine built by enterRoomBefore. When mRtcEngine is null, every engine call
     * below is skipped by the safe calls while the UI labels are still set.
     */
    fun enterRoom() {
        if (intent.getIntExtra("fromType", 0) == 0) {
            try {
                // Engine config: communication profile, this activity's event handler, and the
                // ordinal of the DEFAULT audio scenario enum as an Int.
                var config: RtcEngineConfig = RtcEngineConfig()
                config.mContext = applicationContext
                config.mAppId = "YOUR_AGORA_APP_ID"
                config.mChannelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION
                config.mEventHandler = mRtcEventHandler

                config.mAudioScenario = Constants.AudioScenario.valueOf("DEFAULT").ordinal

                config.mAreaCode = 1;

                mRtcEngine = RtcEngine.create(config)

                // Passes a JSON parameter string whose appVersion field is filled with the running
                // SDK version.
                mRtcEngine?.setParameters(
                    "{\"rtc.report_app_scenario\":" +
                            "{\"appScenario\":" + 100 + "," +
                            "\"serviceType\":" + 11 + "," +
                            "\"appVersion\":\"" + RtcEngine.getSdkVersion() + "\"" +
                            "}}"
                );
            } catch (e: java.lang.Exception) {
                // If creation throws, finish() is requested but the method keeps going; mRtcEngine
                // stays null, so the engine calls that follow do nothing.
                e.printStackTrace()
                finish()
            }
            mRtcEngine?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)

            // Audio profile and scenario are passed as the ordinals of their DEFAULT enum
            // constants.
            var profile: Int = Constants.AudioProfile.valueOf("DEFAULT").ordinal
            mRtcEngine?.setAudioProfile(profile)
            var scenario: Int = Constants.AudioScenario.valueOf("DEFAULT").ordinal
            mRtcEngine?.setAudioScenario(scenario)
            mRtcEngine?.enableVideo()
        }

        // Joins as broadcaster in communication mode and subscribes to remote audio and video
        // automatically, so the remote stream flows without further calls once the other side
        // joins.
        val options = ChannelMediaOptions()
        options.autoSubscribeAudio = true
        options.autoSubscribeVideo = true
        options.channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION
        options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
        // userSign is the token and mRoomId the channel. The local uid is the stored user_id
        // parsed to Int, defaulting to 0; a stored id that is not an integer makes toInt() throw
        // NumberFormatException.
        mRtcEngine?.joinChannel(
            userSign,
            mRoomId,
            PreferencesUtils.getString(this, "user_id", "0").toInt(),
            options
        )

        // Only the calling side starts the preview here, putting the local camera in the big pane;
        // the other side did this in enterRoomBefore.
        if (intent.getIntExtra("fromType", 0) == 0) {
            mRtcEngine?.startPreview()
            val surface = SurfaceView(baseContext)
            big_video.addView(surface)
            mRtcEngine?.setupLocalVideo(
                VideoCanvas(
                    surface,
                    VideoCanvas.RENDER_MODE_HIDDEN,
                    PreferencesUtils.getString(this, "user_id", "0").toInt()
                )
            )
        }

        // Both branches apply the same media state: microphone, local video and speaker on, local
        // video unmuted and remote video received. This matches the starting values of isSelected,
        // isCamera and mAudioRouteFlag.
        if (intent.getIntExtra("fromType", 0) == 0) {
            mircophone_state.text = "麦克风已开"
            mircophone_icon.setImageResource(R.mipmap.icon_microphone_48_opened)
            mRtcEngine?.enableLocalVideo(true)
            mRtcEngine?.enableLocalAudio(true)
            mRtcEngine?.setEnableSpeakerphone(true)
            mRtcEngine?.muteLocalVideoStream(false)
            mRtcEngine?.muteAllRemoteVideoStreams(false)
            speaker_icon.setImageResource(R.mipmap.icon_speaker_48_opened)
            speaker_state.text = "扬声器已开"
        } else {
            mircophone_state.text = "麦克风已开"
            mircophone_icon.setImageResource(R.mipmap.icon_microphone_48_opened)
            mRtcEngine?.enableLocalVideo(true)
            mRtcEngine?.enableLocalAudio(true)
            mRtcEngine?.setEnableSpeakerphone(true)
            mRtcEngine?.muteLocalVideoStream(false)
            mRtcEngine?.muteAllRemoteVideoStreams(false)
            speaker_icon.setImageResource(R.mipmap.icon_speaker_48_opened)
            speaker_state.text = "扬声器已开"
        }

    }

    /**
     * Prepares the receiving side. It creates and configures the engine the same way as
     * enterRoom's fromType 0 branch and shows the local camera preview in the big pane, without
     * joining a channel. enterRoom with a non-zero fromType then joins using this engine.
     */
    fun enterRoomBefore() {
        try {
            var config: RtcEngineConfig = RtcEngineConfig()
            config.mContext = applicationContext
            config.mAppId = "YOUR_AGORA_APP_ID"
            config.mChannelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION
            config.mEventHandler = mRtcEventHandler

            config.mAudioScenario = Constants.AudioScenario.valueOf("DEFAULT").ordinal

            config.mAreaCode = 1;

            mRtcEngine = RtcEngine.create(config)

            mRtcEngine?.setParameters(
                "{\"rtc.report_app_scenario\":" +
                        "{\"appScenario\":" + 100 + "," +
                        "\"serviceType\":" + 11 + "," +
                        "\"appVersion\":\"" + RtcEngine.getSdkVersion() + "\"" +
                        "}}"
            );
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            finish()
        }
        mRtcEngine?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)

        var profile: Int = Constants.AudioProfile.valueOf("DEFAULT").ordinal
        mRtcEngine?.setAudioProfile(profile)
        var scenario: Int = Constants.AudioScenario.valueOf("DEFAULT").ordinal
        mRtcEngine?.setAudioScenario(scenario)
        mRtcEngine?.enableVideo()


        // The preview surface fills big_video, matching the starting value true of isMeBig.
        mRtcEngine?.startPreview()
        val surface = SurfaceView(baseContext)
        big_video.addView(surface)
        mRtcEngine?.setupLocalVideo(
            VideoCanvas(
                surface,
                VideoCanvas.RENDER_MODE_HIDDEN,
                PreferencesUtils.getString(this, "user_id", "0").toInt()
            )
        )
    }

    override fun initData() {

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Releases everything the call holds: the floating window, the stored call info and the
     * isCalling flag, the EventBus registration, the channel, the in-app floating view, the
     * countdown timers, the media player and the ticker. Each step tolerates state already cleared
     * by an earlier exitRoom or event handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Dismissed by the same tag that showAppFloat uses.
        EasyFloat.dismiss("videocall")
        AppContext.getInstance().setCallInfo(null)
        ConfigParams.isCalling = 0
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        exitRoom()
        if (mFloatingView != null && mFloatingView!!.isShown()) {
            mFloatingView!!.dismiss()
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        if (countDownLostTimer != null) {
            countDownLostTimer!!.cancel()
            countDownLostTimer = null
        }
        if (countDownTimerNoCon != null) {
            countDownTimerNoCon!!.cancel()
            countDownTimerNoCon = null
        }
        if (countDownTimerNoCon != null) {
            countDownTimerNoCon = null
        }
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null
        // Removing the ticker stops its self-rescheduling; without this the Runnable would keep
        // posting itself and writing to the destroyed views.
        mCalHandler.removeCallbacks(mTicker)
    }

    /**
     * Leaves the channel and drops the engine reference. RtcEngine.destroy is posted to handler,
     * so it runs only when handler has been set. Because mRtcEngine becomes null, a second call
     * skips leaveChannel, and onResume and the media toggles stop touching the engine.
     */
    fun exitRoom() {
        mRtcEngine?.leaveChannel()
        handler?.post { RtcEngine.destroy() }
        mRtcEngine = null
    }

    override fun onResume() {
        super.onResume()
        isClickFloat = 0
        // Rebuilds the panes only while an engine exists. The floating window is dismissed, then
        // the local view goes to the big pane when isMeBig is true and to the small pane
        // otherwise. It shows video when isCamera is true, or the user's avatar behind blur when
        // it is false.
        if (mRtcEngine != null) {
            // 关闭悬浮窗
            EasyFloat.dismiss("videocall")
            if (isCamera) {
                if (isMeBig) {
                    black_coveradd.visibility = View.GONE
                    big_avatar.visibility = View.GONE
                    big_video.visibility = View.VISIBLE
                    // Old views are removed before a new SurfaceView is added, so each pane holds
                    // one surface; setupLocalVideo rebinds the local stream to the new surface.
                    big_video.removeAllViews()
                    val surface = SurfaceView(baseContext)
                    big_video.addView(surface)
                    mRtcEngine?.setupLocalVideo(
                        VideoCanvas(
                            surface,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            PreferencesUtils.getString(
                                this,
                                "user_id",
                                "0"
                            ).toInt()
                        )
                    )
                    findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
                } else {
                    float_avatar.visibility = View.GONE
                    float_video.visibility = View.VISIBLE
                    black_coverremote.visibility = View.GONE

                    float_video.removeAllViews()
                    val surface = SurfaceView(baseContext)
                    // The small pane's surface is marked as a media overlay so it draws above the
                    // big pane's SurfaceView.
                    surface.setZOrderMediaOverlay(true)
                    float_video.addView(surface)
                    mRtcEngine?.setupLocalVideo(
                        VideoCanvas(
                            surface,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            PreferencesUtils.getString(
                                this,
                                "user_id",
                                "0"
                            ).toInt()
                        )
                    )
                    findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
                }
            } else {
                if (isMeBig) {
                    big_video.visibility = View.GONE
                    // With the camera off, the big pane shows the stored user_avatar and turns the
                    // blur on at radius 15.
                    Glide.with(this)
                        .load(
                            PreferencesUtils.getString(
                                this,
                                "user_avatar",
                                ""
                            )
                        )
                        .skipMemoryCache(false)
                        .diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        )
                        .into(big_avatar)
                    big_avatar.visibility = View.VISIBLE
                    black_coveradd.visibility = View.VISIBLE
                    findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                    findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
                } else {
                    float_video.visibility = View.GONE
                    Glide.with(this)
                        .load(
                            PreferencesUtils.getString(
                                this,
                                "user_avatar",
                                ""
                            )
                        )
                        .skipMemoryCache(false)
                        .diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        )
                        .into(float_avatar)
                    float_avatar.visibility = View.VISIBLE
                    black_coverremote.visibility = View.VISIBLE
                    findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                    findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(15f)
                }
            }

            // The remote side is laid out only after onUserJoined has set isTargetJoin. It takes
            // whichever pane the local view did not take, as video when remoteVideoEnable is true,
            // or as avatarRes behind blur otherwise.
            if (isTargetJoin) {
                if (remoteVideoEnable) {
                    if (isMeBig) {
                        float_avatar.visibility = View.GONE
                        float_video.visibility = View.VISIBLE
                        black_coverremote.visibility = View.GONE
                        float_video.removeAllViews()
                        val surface = SurfaceView(baseContext)
                        surface.setZOrderMediaOverlay(true)
                        float_video.addView(surface)
                        // mUserId falls back to uid 0 when it is null.
                        mRtcEngine?.setupRemoteVideo(
                            VideoCanvas(
                                surface,
                                VideoCanvas.RENDER_MODE_HIDDEN,
                                mUserId?.toInt() ?: 0
                            )
                        )
                        findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
                    } else {
                        black_coveradd.visibility = View.GONE
                        big_avatar.visibility = View.GONE
                        big_video.visibility = View.VISIBLE
                        big_video.removeAllViews()
                        val surface = SurfaceView(baseContext)
                        big_video.addView(surface)
                        mRtcEngine?.setupRemoteVideo(
                            VideoCanvas(
                                surface,
                                VideoCanvas.RENDER_MODE_HIDDEN,
                                mUserId?.toInt() ?: 0
                            )
                        )
                        findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
                    }
                } else {
                    if (isMeBig) {
                        float_video.visibility = View.GONE
                        Glide.with(this)
                            .load(avatarRes)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(
                                DiskCacheStrategy.ALL
                            )
                            .into(float_avatar)
                        float_avatar.visibility = View.VISIBLE
                        black_coverremote.visibility = View.VISIBLE
                        findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                        findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(15f)
                    } else {
                        big_video.visibility = View.GONE
                        Glide.with(this)
                            .load(avatarRes)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(
                                DiskCacheStrategy.ALL
                            )
                            .into(big_avatar)
                        big_avatar.visibility = View.VISIBLE
                        black_coveradd.visibility = View.VISIBLE
                        findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                        findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
                    }
                }
            }
        }
    }

    /**
     * Reopens this activity from the floating window. With SINGLE_TOP and CLEAR_TOP, an existing
     * instance is reused and any activities above it are finished; onResume then dismisses the
     * floating window and rebuilds the panes.
     */
    fun floatViewClick() {
        val intent = Intent(this, VideoCallActivity::class.java)
        // 设置标记
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the local camera. isCamera holds the state before the toggle and is flipped at the
     * end, so with the starting value true the first call switches the camera off.
     */
    fun muteVideo() {
        if (!isCamera) {
            mRtcEngine?.enableLocalVideo(true)
            mRtcEngine?.muteLocalVideoStream(false)
            mRtcEngine?.startPreview()
            camera_icon.setImageResource(R.mipmap.icon_camera_48_opened)
            camera_state.text = "摄像头已开"
            showToastMsg("摄像头已开")
            // Camera on: the local video goes back to the pane chosen by isMeBig, on a new
            // surface, with blur off.
            if (isMeBig) {
                black_coveradd.visibility = View.GONE
                big_avatar.visibility = View.GONE
                big_video.visibility = View.VISIBLE
                mRtcEngine?.enableLocalVideo(true)
                mRtcEngine?.muteLocalVideoStream(false)
                big_video.removeAllViews()
                val surface = SurfaceView(baseContext)
                big_video.addView(surface)
                mRtcEngine?.setupLocalVideo(
                    VideoCanvas(
                        surface,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        PreferencesUtils.getString(
                            this,
                            "user_id",
                            "0"
                        ).toInt()
                    )
                )
                findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
            } else {
                float_avatar.visibility = View.GONE
                black_coverremote.visibility = View.GONE
                float_video.visibility = View.VISIBLE
                float_video.removeAllViews()
                val surface = SurfaceView(baseContext)
                surface.setZOrderMediaOverlay(true)
                float_video.addView(surface)
                mRtcEngine?.setupLocalVideo(
                    VideoCanvas(
                        surface,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        PreferencesUtils.getString(
                            this,
                            "user_id",
                            "0"
                        ).toInt()
                    )
                )
                findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
            }
        } else {
            // Camera off: local capture and sending stop, and the pane shows the stored
            // user_avatar behind a radius-15 blur.
            mRtcEngine?.enableLocalVideo(false)
            mRtcEngine?.muteLocalVideoStream(true)
            if (isMeBig) {
                big_video.visibility = View.GONE
                Glide.with(this)
                    .load(
                        PreferencesUtils.getString(
                            this,
                            "user_avatar",
                            ""
                        )
                    )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .into(big_avatar)
                big_avatar.visibility = View.VISIBLE
                black_coveradd.visibility = View.VISIBLE
                findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
            } else {
                float_video.visibility = View.GONE
                Glide.with(this)
                    .load(
                        PreferencesUtils.getString(
                            this,
                            "user_avatar",
                            ""
                        )
                    )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .into(float_avatar)
                float_avatar.visibility = View.VISIBLE
                black_coverremote.visibility = View.VISIBLE
                findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(15f)
            }
            camera_icon.setImageResource(R.mipmap.icon_camera_48_closed)
            camera_state.text = "摄像头已关"
            showToastMsg("摄像头已关")
        }
        isCamera = !isCamera
    }

    /**
     * Toggles the microphone. isSelected false means it is on, so the first call disables local
     * audio and mutes the stream, and the second call restores both.
     */
    fun muteAudio() {
        if (!isSelected) {
            mRtcEngine?.enableLocalAudio(false)
            mRtcEngine?.muteLocalAudioStream(true)
            mircophone_state.text = "麦克风已关"
            mircophone_icon.setImageResource(R.mipmap.icon_microphone_48_closed)
            showToastMsg("麦克风已关")
        } else {
            mRtcEngine?.enableLocalAudio(true)
            mRtcEngine?.muteLocalAudioStream(false)
            mircophone_state.text = "麦克风已开"
            mircophone_icon.setImageResource(R.mipmap.icon_microphone_48_opened)
            showToastMsg("麦克风已开")
        }
        isSelected = !isSelected
    }

    /**
     * mIsFrontCamera is flipped alongside the engine's camera switch; the engine is not asked
     * which camera is actually active.
     */
    fun switchCamera() {
        mIsFrontCamera = !mIsFrontCamera
        mRtcEngine?.switchCamera()
    }

    /**
     * Flips mAudioRouteFlag before applying it, so starting from true the first call turns the
     * speakerphone off and the second turns it back on.
     */
    fun audioRoute() {
        mAudioRouteFlag = !mAudioRouteFlag
        if (mAudioRouteFlag) {
            mRtcEngine?.setEnableSpeakerphone(true)
            speaker_icon.setImageResource(R.mipmap.icon_speaker_48_opened)
            speaker_state.text = "扬声器已开"
            showToastMsg("扬声器已开")
        } else {
            mRtcEngine?.setEnableSpeakerphone(false)
            speaker_icon.setImageResource(R.mipmap.icon_speaker_48_closed)
            speaker_state.text = "扬声器已关"
            showToastMsg("扬声器已关")
        }
    }

    /**
     * Cancelled and cleared in onDestroy, together with countDownLostTimer and
     * countDownTimerNoCon.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Uptime in ms of the first whole-second tick; 0 until the ticker's first run.
     */
    private var startVoiceTime: Long = 0

    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    val OVERLAY_PERMISSION_REQ_CODE = 1234

    // 自定义悬浮框
    private var mFloatingView: FloatingView? = null

    private var mIsFrontCamera: Boolean = true
    private var mAudioRouteFlag: Boolean = true

    /**
     * Channel name for joinChannel and the room id sent to hangUpCall; it stays empty until a
     * granted permission result sets it from the roomId extra.
     */
    var mRoomId: String = ""
    /**
     * Token passed to joinChannel; it starts empty.
     */
    var userSign: String = ""

    /**
     * Null before the engine is created and after exitRoom; every engine call uses a safe call, so
     * a null engine turns those calls into no-ops.
     */
    var mRtcEngine: RtcEngine? = null

    /**
     * True while the local camera is on; read by onResume and flipped by muteVideo.
     */
    var isCamera: Boolean = true

    /**
     * True when the local view fills the big pane and the remote view the small one; false swaps
     * them in onResume.
     */
    var isMeBig: Boolean = true

    // 浮动视频窗
    var float_smallavatar: ImageView? = null
    /**
     * Views inside the in-app floating view that showFloatingView fills with the remote video or
     * avatar; all are nullable and updated through safe calls.
     */
    var float_smallblurView: BlurView? = null
    var float_smallvideo: FrameLayout? = null

    // 黑色遮罩
    var black_cover: View? = null

    // 悬浮窗通话状态
    var float_status: TextView? = null

    // 对方头像URL
    var avatarRes: String = ""

    /**
     * Used only by exitRoom to post RtcEngine.destroy; while it is null, the destroy is not
     * posted.
     */
    var handler: Handler? = null

    /**
     * Minimises the call to a floating window and does nothing when the in-app floating view is
     * already showing. On versions above N without overlay permission, a popup sends the user to
     * the overlay settings and onActivityResult continues from there. Otherwise the floating view
     * and the system floating window are shown and the main screen opens.
     */
    fun requestDrawOverLays() {
        if (mFloatingView != null && mFloatingView!!.isShown()) {
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                if (!Settings.canDrawOverlays(this)) {
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(
                            CustomTipWithSingleBtnCallBackPopup(
                                this, "提示",
                                "请前往设置-应用权限-开启悬浮窗", "前往设置",
                                object : CustomTipWithSingleBtnCallBackPopup.CallBack {
                                    override fun sure() {
                                        //直接跳转悬浮窗设置页面
                                        val intent = Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:$packageName")
                                        )
                                        // The result comes back in onActivityResult under
                                        // OVERLAY_PERMISSION_REQ_CODE.
                                        startActivityForResult(
                                            intent,
                                            OVERLAY_PERMISSION_REQ_CODE
                                        )
                                    }
                                }
                            )
                        )
                        .show()
                } else {
                    showFloatingView()
                    // 跳转主页面
                    showAppFloat("videocall")
                }
            } else {
                showFloatingView()
                // 跳转主页面
                showAppFloat("videocall")

            }
        }
    }

    /**
     * Set by onUserJoined; until then onResume leaves the remote pane alone and the floating
     * status shows the waiting text.
     */
    var isTargetJoin: Boolean = false
    /**
     * When false, the remote party is shown by avatarRes behind blur instead of their video, and
     * showFloatingView stops receiving remote video.
     */
    var remoteVideoEnable: Boolean = true

    // 对方UserId
    var mUserId: String? = null

    var isClickFloat: Int = 0

    /**
     * Fills and shows the in-app floating view. The status text follows isTargetJoin, then the
     * small pane shows the remote video, or the remote avatar cropped to a circle behind blur when
     * remoteVideoEnable is false. Nothing is shown when mFloatingView is null or already shown, or
     * when no engine exists.
     */
    private fun showFloatingView() {
        if (mFloatingView != null) {
            if (mFloatingView!!.isShown()) return
            if (isTargetJoin) {
                float_status?.text = "正在通话"
            } else {
                float_status?.text = "等待接听"
            }
            if (mRtcEngine != null) {
                if (remoteVideoEnable) {
                    float_smallavatar?.visibility = View.GONE
                    float_smallvideo?.visibility = View.VISIBLE
                    float_smallvideo?.removeAllViews()
                    val surface = SurfaceView(baseContext)
                    surface.setZOrderMediaOverlay(true)
                    float_smallvideo?.addView(surface)
                    mRtcEngine?.setupRemoteVideo(
                        VideoCanvas(
                            surface,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            mUserId?.toInt() ?: 0
                        )
                    )
                    float_smallblurView?.setBlurEnabled(false)
                } else {
                    float_smallvideo?.visibility = View.GONE
                    run {
                        float_smallavatar?.let {
                            // icon_test is loaded as a circular thumbnail while avatarRes loads.
                            Glide.with(this)
                                .load(
                                    avatarRes
                                )
                                .apply(RequestOptions.circleCropTransform())
                                .thumbnail(
                                    CommonUtils.loadCircleTransform(
                                        this,
                                        R.mipmap.icon_test
                                    )
                                )
                                .skipMemoryCache(false)
                                .diskCacheStrategy(
                                    DiskCacheStrategy.ALL
                                )
                                .into(it)
                        }
                    }
                    float_smallavatar?.visibility = View.VISIBLE
                    // 不再接收对方视频流
                    mRtcEngine?.muteAllRemoteVideoStreams(true)
                    float_smallblurView?.setBlurEnabled(true)
                    float_smallblurView?.setBlurRadius(15f)
                }
                mFloatingView!!.show()
            }
        }
    }

    /**
     * Removes the exit animation for every finish() call, including those in the event handlers.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    var isFirstLost: Boolean = false
    var countDownLostTimer: CountDownTimer? = null
    var countDownTimerNoCon: CountDownTimer? = null
    /**
     * Stopped and released in onDestroy.
     */
    var mMediaPlayer: MediaPlayer? = null
    var end_call_icon: ImageView? = null

    /**
     * Reports the end of the call to the server for mRoomId. Type 4 and type 2 send hangUpCall
     * with 0, type 3 sends it with 1, and any other type sends nothing. The request runs on the io
     * scheduler, and each observer ignores its result and any error.
     */
    fun postUpdateVoiceState(type: Int) {
        if (type == 4) {
            val observable = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
                .hangUpCall(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    mRoomId,
                    0
                )
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postUpdateVoiceStateObserver1())
        } else if (type == 3) {
            val observable = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
                .hangUpCall(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    mRoomId,
                    1
                )
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postUpdateVoiceStateObserver2())
        } else if (type == 2) {
            val observable = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
                .hangUpCall(
                    HeaderConfig.getInstance().system,
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    mRoomId,
                    0
                )
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postUpdateVoiceStateObserver3())
        }
    }

    /**
     * Empty observer: the hang-up result and any failure are dropped, so a failed request leaves
     * no trace on screen.
     */
    private fun postUpdateVoiceStateObserver1() = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(response: Any) {

        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    private fun postUpdateVoiceStateObserver2() = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(response: Any) {

        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    private fun postUpdateVoiceStateObserver3() = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(response: Any) {

        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    var loadingPopup: BasePopupView? = null

    /**
     * Tells the server that the call in the roomId extra was accepted, reading the extra directly
     * (defaulting to empty) instead of mRoomId. The response and any error are ignored.
     */
    fun acceptCall() {
        val observable = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .acceptCall(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("roomId") ?: ""
            )
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(acceptCallObserver())
    }

    private fun acceptCallObserver() = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(response: Any) {
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {

        }
    }

    // 发起通话接口
    fun buildCall() {
        // Sends the call request with the roomId and targetId extras, each defaulting to an empty
        // string, plus the constant 2; buildCallObserver ignores the result and any error.
        val observable = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .buildCall(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("roomId") ?: "",
                2,
                intent.getStringExtra("targetId") ?: ""
            )
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(buildCallObserver())
    }

    private fun buildCallObserver() = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(response: Any) {
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {

        }
    }

    // 显示全局悬浮窗(默认)
    fun showAppFloat(tag: String) {
        // Shows the system floating window under tag. It stays visible at all times, snaps to the
        // side where it is released, and sits on the end edge offset 180 dp, using the default
        // floating layout with the click handler from showAppFloatInvokeView.
        EasyFloat.with(applicationContext)
            .setTag(tag)
            // 设置浮窗显示类型，默认只在当前Activity显示，可选一直显示、仅前台显示、仅后台显示
            .setShowPattern(ShowPattern.ALL_TIME)
            // 设置吸附方式，参考SidePattern
            .setSidePattern(SidePattern.RESULT_SIDE)
            .setImmersionStatusBar(true)
            // 设置浮窗的对齐方式和坐标偏移量
            .setGravity(
                Gravity.END,
                0,
                CommonUtils.dp2px(this, 180f)
            )
            // 设置浮窗布局文件及设置监听
            .setLayout(R.layout.videocall_view_floating_default, showAppFloatInvokeView(this, tag))
            .show()
        // After the floating window is up, the main screen opens in a new task with no transition,
        // while the call keeps running in this activity.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        overridePendingTransition(0, 0)
    }

    private fun showAppFloatInvokeView(
        context: VideoCallActivity,
        tag: String
    ): OnInvokeView {
        return object : OnInvokeView {
            override fun invoke(view: View) {
                // Tapping the state area dismisses the floating window by its tag and reopens this
                // activity through floatViewClick.
                val ivFloat: LinearLayout? = view.findViewById(R.id.ll_state)
                ivFloat?.setOnClickListener {
                    EasyFloat.dismiss(tag)
                    context.floatViewClick()
                }
            }
        }
    }

    /**
     * Back from the overlay settings: shows the system floating window if the permission was
     * granted, or on N and below without checking, and shows a toast otherwise. Unlike
     * requestDrawOverLays, this path does not call showFloatingView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                if (!Settings.canDrawOverlays(this)) {
                    showToastMsg("悬浮窗权限未开启")
                } else {
                    showAppFloat("videocall")
                }
            } else {
                showAppFloat("videocall")
            }
        }
    }

}
