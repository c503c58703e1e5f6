/*
 * Runs the caller's side of a one-to-one voice call. The screen plays a looping ring tone, asks
 * for audio and storage permissions, then joins a TRTC audio room built from intent extras and
 * waits for the callee. A 60-second CountDownTimer drives the waiting phase and is cancelled and
 * dropped once the remote user enters. TRTCCloudImplListener turns SDK callbacks into status text,
 * the duration ticker and exits, while EventBus refusals, hang-up buttons and timeouts all end
 * through exitRoom() followed by finish(). Proximity readings hold a screen-off wake lock only
 * while audio goes to the earpiece, and onDestroy releases the player, timer, ticker, sensor and
 * lock.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.VoiceCallInfo
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.RefuseVideoCall
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.userInfoCache.RongUserInfoManager

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements SensorEventListener itself so onResume can register this activity for proximity
 * readings and onDestroy can unregister it.
 */
class VoiceCallActivity : BaseActivity(), SensorEventListener {
    private var mTRTCCloud: TRTCCloud? = null
    /**
     * Created in initView as a proximity screen-off lock; acquired and released in onSensorChanged
     * and released again in onDestroy if still held.
     */
    private var mWakeLock: PowerManager.WakeLock? = null               // 电源锁
    private var sensorManager: SensorManager? = null
    private var mSensor: Sensor? = null

    /**
     * 0 until onResume registers the proximity listener, then 1, so later resumes do not register
     * it a second time.
     */
    private var regSensor = 0
    /**
     * Used both as the Log tag and as the wake lock tag.
     */
    private val TAG = "33"
    private var mPowerManager: PowerManager? = null

    private var mMediaPlayer: MediaPlayer? = null

    /**
     * true while audio is routed to the earpiece (enterRoom starts there), false while the speaker
     * is on; audioRoute flips it and onSensorChanged reads it.
     */
    private var mAudioRouteFlag = true

    /**
     * Set once the remote user enters the room; the hang-up buttons use it to choose between
     * ending a call and cancelling an unanswered one.
     */
    private var isTargetJoin = false

    /**
     * Main-looper handler, so mTicker can update views directly from its runs.
     */
    private val mCalHandler = Handler(Looper.getMainLooper())

    /**
     * Makes the 30-second unreachable hint get written only once, even when the 60-second timer is
     * restarted by onEnterRoom or onConnectionLost.
     */
    private var isFirstLost = false

    /**
     * Uptime in milliseconds of the first whole-second tick; 0 means the ticker has not run yet.
     */
    private var startVoiceTime: Long = 0

    private var loadingPopup: BasePopupView? = null
    override fun setRes() {
        res = R.layout.activity_voice_call
    }

    /**
     * Receives refusals posted on EventBus, which initView registers for; only type 0 is handled,
     * leaving the room and closing the screen, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refuseVideoCall: RefuseVideoCall) {
        if (refuseVideoCall.type == 0) {
            showToastMsg("对方拒绝了你的语音通话请求")
            exitRoom()
            finish()
        }
    }

    override fun initView() {
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")
        mImmersionBar?.transparentBar()?.init()
        // Eight-second timer whose finish reports state 4 to the server, shows a disconnected
        // toast and leaves the room; onTick does nothing.
        countDownTimerNoCon = object : CountDownTimer(8000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                postUpdateVoiceState(4)
                showToastMsg("通话已断开")
                exitRoom()
                finish()
            }
        }

        //传感器系统服务
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        //获取传感器
        mSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)

        //获取电源服务
        mPowerManager = getSystemService(POWER_SERVICE) as PowerManager
        //获取电源锁
        mWakeLock = mPowerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG)

        // Callee details come from the Rong user cache under the id with an "a" prefix; a missing
        // user, portrait or name leaves the empty strings, and then the avatar and name views are
        // left unchanged.
        if (intent.getStringExtra("userId") != null) {
            var icon =
                RongUserInfoManager.getInstance().getUserInfo("a" + intent.getStringExtra("userId"))
            var imgStr: String = ""
            var name: String = ""
            if (icon != null) {
                if (icon.portraitUri != null) {
                    imgStr = icon.portraitUri.toString()
                }
                if (icon.name != null) {
                    name = icon.name
                }
            }
            if (imgStr != "") {
                Glide.with(this).load(imgStr)
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(
                        CommonUtils.loadCircleTransform(
                            this, R.mipmap
                                .ic_img_default
                        )
                    )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView?>(R.id.voice_avatar))
            }
            if (name != "") {
                findViewById<TextView>(R.id.voice_name).text = name
            }
        }

        // Ring timeout: with 30 of 60 seconds left it swaps the status to the unreachable hint,
        // and on finish reports state 3, shows the no-answer toast and leaves. It is started in
        // onEnterRoom, so the count begins once this side is in the room.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                LogUtil.showLog("CountDownTimer millisUntilFinished:" + millisUntilFinished)
                if (millisUntilFinished <= 30000 && !isFirstLost) {
                    isFirstLost = true
                    findViewById<TextView>(R.id.voice_status).text = "对方暂时无法接通，请您稍后再试。"
                }
            }

            override fun onFinish() {
                postUpdateVoiceState(3)
                showToastMsg("对方无应答")
                exitRoom()
                finish()
            }
        }

        // RxPermissions emits one Boolean that is true only when every requested permission is
        // granted; on denial the screen closes without joining.
        RxPermissions(this).request(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean?) {
                    if (aBoolean!!) {
                        // Missing extras fall back to defaults: sdkAppId 0, userSig an empty
                        // string, and a missing or non-numeric roomId 0.
                        enterRoom(
                            intent.getIntExtra("sdkAppId", 0),
                            intent.getStringExtra("userSig") ?: "",
                            intent.getStringExtra("roomId")?.toIntOrNull() ?: 0
                        )
                    } else {
                        showToastMsg("用户没有允许需要的权限，加入通话失败")
                        finish()
                    }
                }

            })
        // The icon and its caption share the same action, so either one toggles the microphone
        // state kept in isSelected.
        findViewById<ImageView>(R.id.voice_micro).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                muteAudio()
            }
        })

        findViewById<TextView>(R.id.voice_micro_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                muteAudio()
            }
        })

        // Hang-up: before the callee joins this reports state 2 and shows a cancel toast; after
        // joining it only shows a call-ended toast. Either way the room is left before finish().
        findViewById<ImageView>(R.id.voice_call).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isTargetJoin) {
                    showToastMsg("通话结束")
                } else {
                    postUpdateVoiceState(2)
                    showToastMsg("通话已取消")
                }
                exitRoom()
                finish()
            }

        })

        findViewById<TextView>(R.id.voice_call_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isTargetJoin) {
                    showToastMsg("通话结束")
                } else {
                    postUpdateVoiceState(2)
                    showToastMsg("通话已取消")
                }
                exitRoom()
                finish()
            }

        })

        // Switches between earpiece and speaker; the caption listener below does the same.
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
        // The ring tone loops until onRemoteUserEnterRoom stops it or onDestroy releases it.
        mMediaPlayer = MediaPlayer.create(this, R.raw.voice_invita)
        mMediaPlayer?.isLooping = true
        mMediaPlayer?.start()
    }

    /**
     * Starts the duration loop; mTicker keeps rescheduling itself until onDestroy removes it.
     */
    private fun startTicker() {
        mCalHandler.post(mTicker)
    }

    private val mTicker: Runnable = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            // Rounds up to the next whole second of uptime, for example now 12345 gives next
            // 13000, and the runnable reposts itself there so updates fall on second boundaries.
            val next: Long = now + (1000 - now % 1000)
            mCalHandler.postAtTime(this, next)
            // The first run only records startVoiceTime; later runs show elapsed whole seconds
            // measured to the upcoming boundary. With startVoiceTime 13000, a run at 13000
            // computes next 14000 and shows 1 second as 00:01.
            if (startVoiceTime > 0) {
                var tickTime: Long = (next - startVoiceTime) / 1000
                findViewById<TextView>(R.id.voice_duration).text =
                    formatTimeToString(tickTime)
                findViewById<TextView>(R.id.voice_duration).visibility = View.VISIBLE
            }
            if (startVoiceTime == 0L) {
                startVoiceTime = next
            }
        }
    }

    /**
     * Loads call info with the stored sign token behind a loading popup; a code of 2000 is parsed
     * into VoiceCallInfo, any other code shows the server message, and transport errors show the
     * exception text.
     */
    private fun getVoiceCallInfo() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance()
            .create(Msg_Interface::class.java)
            .getVoiceCallInfo(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(
                    this, "user_signtoken", ""
                ), "", 1
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(rb: ResponseBody) {
                    // Dismissed before parsing, so the popup also closes when reading or parsing
                    // throws.
                    loadingPopup?.dismiss()
                    try {
                        // bytes() reads the whole body at once and can throw the IOException
                        // caught below.
                        val strres: String = String(rb.bytes(), charset("utf-8"))
                        val jsonObject = JSONObject(strres)
                        // The code is compared as a string, so both a numeric and a text 2000 in
                        // the JSON match.
                        if ("2000" == jsonObject["code"].toString()) {
                            val voiceCallInfo = Gson().fromJson(strres, VoiceCallInfo::class.java)
                            val data = voiceCallInfo.data
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@VoiceCallActivity, 0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@VoiceCallActivity, 0,
                        e.toString()
                    )
                }

                override fun onComplete() {

                }
            })
    }

    private var countDownTimerNoCon: CountDownTimer? = null
    /**
     * Joins the TRTC room as the user id stored in preferences. The listener is set before
     * enterRoom so onEnterRoom and later callbacks reach it; local audio starts unmuted on the
     * earpiece, and the views are set to match isSelected false and mAudioRouteFlag true.
     */
    protected fun enterRoom(appId: Int, userSig: String, roomId: Int) {
        mTRTCCloud = TRTCCloud.sharedInstance(applicationContext)
        //（如果需要TRTCCloudDelegate回调事件，则需要调用此方法）设置TRTCCloudDelegate回调监听
        mTRTCCloud?.setListener(TRTCCloudImplListener(this))
        //构造TRTCParams类型参数
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = appId
        params.userId = PreferencesUtils.getString(this, "user_id", "")
        params.userSig = userSig
        params.roomId = roomId
        // Remote playback volume is set for the callee id from the intent, or an empty id if that
        // extra is absent.
        mTRTCCloud?.setRemoteAudioVolume(intent.getStringExtra("userId") ?: "", 100);
        mTRTCCloud?.setAudioCaptureVolume(100);
        mTRTCCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
        mTRTCCloud?.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL)
        //开启麦克风
        mTRTCCloud?.muteLocalAudio(false)
        findViewById<TextView>(R.id.voice_micro_tip).text = "麦克风已开"
        findViewById<ImageView>(R.id.voice_micro).setImageResource(R.mipmap.icon_microphone_48_opened)
        mTRTCCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
        findViewById<ImageView>(R.id.voice_volum).setImageResource(R.mipmap.icon_speaker_48_closed)
        findViewById<TextView>(R.id.voice_volum_tip).text = "扬声器已关"
    }

    /**
     * Maps room callbacks onto the activity's timers, status text and exit path. As an inner class
     * it reaches the outer views directly, while the weak reference is used only where it calls
     * exitRoom.
     */
    inner class TRTCCloudImplListener(activity: VoiceCallActivity) : TRTCCloudListener() {
        private val mContext: WeakReference<VoiceCallActivity?>
        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            // Cancel followed by start restarts the 60-second ring timeout from full on each
            // entry.
            countDownTimer?.cancel()
            LogUtil.showLog("VoiceCallActivity onEnterRoom:$result")
            findViewById<TextView>(R.id.voice_status).text = "等待对方接受"
            countDownTimer?.start()
        }

        /**
         * Treated as the callee refusing or being busy: the room is torn down and the screen
         * closes.
         */
        override fun onExitRoom(reason: Int) {
            super.onExitRoom(reason)
            LogUtil.showLog("onExitRoom reason:$reason")
            showToastMsg("对方拒绝或忙线中")
            exitRoom()
            finish()
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
            // Restarts the ring timeout so a connection that stays lost ends the screen after 60
            // seconds; once the callee has joined the timer is null and nothing starts.
            countDownTimer?.start()
            LogUtil.showLog("onExitRoom onConnectionLost")
            findViewById<TextView>(R.id.voice_status).text = "连接断开..."
        }

        override fun onTryToReconnect() {
            super.onTryToReconnect()
            LogUtil.showLog("onExitRoom onTryToReconnect")
            findViewById<TextView>(R.id.voice_status).text = "重连中..."
        }

        override fun onConnectionRecovery() {
            super.onConnectionRecovery()
            // Stops the timeout started by onConnectionLost.
            countDownTimer?.cancel()
            LogUtil.showLog("onExitRoom onConnectionRecovery")
            findViewById<TextView>(R.id.voice_status).text = "连接恢复中..."
        }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
            Log.d(TAG, "onUserVoiceVolume:i = $totalVolume")
        }

        override fun onNetworkQuality(
            localQuality: TRTCCloudDef.TRTCQuality,
            remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>
        ) {
            // An entry whose userId matches this user writes the own-network text and one matching
            // the callee writes the callee text; quality 4 or more counts as poor. Both write the
            // same view, so the last matching entry in the list wins, and entries for other ids
            // are skipped.
            if (remoteQuality.size > 0) {
                for (trtcQuality in remoteQuality) {
                    Log.d(TAG, "onNetworkQuality:" + trtcQuality.quality + "  userId:" + trtcQuality.userId)
                    if (trtcQuality.userId == PreferencesUtils.getString(
                            this@VoiceCallActivity, "user_id", ""
                        )
                    ) {
                        //me
                        if (trtcQuality.quality >= 4) {
                            findViewById<TextView>(R.id.voice_status).text = "当前网络环境较差"
                        } else {
                            findViewById<TextView>(R.id.voice_status).text = "正在通话中..."
                        }
                    } else if (trtcQuality.userId == intent.getStringExtra("userId")) {
                        //target
                        if (trtcQuality.quality >= 4) {
                            findViewById<TextView>(R.id.voice_status).text = "对方网络环境较差"
                        } else {
                            findViewById<TextView>(R.id.voice_status).text = "正在通话中..."
                        }
                    }
                }
            }
        }

        /**
         * The callee answered: the ring tone stops and the ring timeout is cancelled and set to
         * null, so later onEnterRoom and onConnectionLost calls no longer start it.
         */
        override fun onRemoteUserEnterRoom(userId: String) {
            isTargetJoin = true
            mMediaPlayer?.stop()
            countDownTimer?.cancel()
            countDownTimer = null
            // 远端用户进房，{ userId }有用户进房
            Log.d(TAG, "onRemoteUserEnterRoom userId $userId")
            findViewById<TextView>(R.id.voice_status).text = "连接中..."
            // Keeps the connecting text for one second before switching to the in-call text and
            // toast.
            findViewById<TextView>(R.id.voice_status).postDelayed(object : Runnable {
                override fun run() {
                    showToastMsg("已接通")
                    findViewById<TextView>(R.id.voice_status).text = "正在通话中..."
                }

            }, 1000)
            // Call duration counts from the first tick after this point.
            startTicker()
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            Log.d(TAG, "onRemoteUserLeaveRoom userId $userId")
            showToastMsg("对方已挂断，通话结束")
            // Leaves only while the weakly held activity still exists; finish() is called on the
            // outer instance.
            val activity = mContext.get()
            if (activity != null) {
                activity.exitRoom()
                finish()
            }
        }

        /**
         * Shows every SDK error as a toast; only -3301 leaves the room and closes, and any
         * exception inside the handler is swallowed.
         */
        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            Log.d(TAG, "sdk callback onError")
            try {
                val activity = mContext.get() ?: return
                Toast.makeText(activity, "onError: $errMsg[$errCode]", Toast.LENGTH_SHORT).show()
                if (errCode == -3301) {
                    activity.exitRoom()
                    finish()
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Stores the activity passed at construction, which enterRoom supplies as this.
         */
        init {
            mContext = WeakReference<VoiceCallActivity?>(activity)
        }
    }

    /**
     * Pairs quality codes 0 to 6 with display texts.
     */
    enum class NetQuality(private val code: Int, private val msg: String) {
        UNKNOW(0, "未定义"),
        EXCELLENT(1, "最好"),
        GOOD(2, "好"),
        POOR(3, "一般"),
        BAD(4, "差"),
        VBAD(5, "很差"),
        DOWN(6, "不可用");

        companion object {
            /**
             * Linear scan over values(): getMsg(4) returns the BAD text, and a code outside 0 to
             * 6, such as 9, falls back to the same text as UNKNOW.
             */
            fun getMsg(code: Int): String {
                for (netQuality in values()) {
                    if (netQuality.code.equals(code)) {
                        return netQuality.msg
                    }
                }
                return "未定义"
            }
        }
    }

    /**
     * Ring timeout created in initView and nulled when the callee joins or in onDestroy, so every
     * use goes through a null-safe call.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Applies the route opposite to mAudioRouteFlag, updates the icon, caption and toast, then
     * flips the flag so it again describes the route in use.
     */
    private fun audioRoute() {
        if (mAudioRouteFlag) {
            mTRTCCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
            findViewById<ImageView>(R.id.voice_volum).setImageResource(R.mipmap.icon_speaker_48_opened)
            findViewById<TextView>(R.id.voice_volum_tip).text = "扬声器已开"
            showToastMsg("扬声器已开")
        } else {
            mTRTCCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
            findViewById<ImageView>(R.id.voice_volum).setImageResource(R.mipmap.icon_speaker_48_closed)
            findViewById<TextView>(R.id.voice_volum_tip).text = "扬声器已关"
            showToastMsg("扬声器已关")
        }
        mAudioRouteFlag = !mAudioRouteFlag
    }

    /**
     * false while the microphone is open, as enterRoom leaves it; muteAudio flips it after each
     * toggle.
     */
    private var isSelected = false
    private fun muteAudio() {
        if (!isSelected) {
            //关闭麦克风
            mTRTCCloud?.muteLocalAudio(true)
            findViewById<TextView>(R.id.voice_micro_tip).text = "麦克风已关"
            findViewById<ImageView>(R.id.voice_micro).setImageResource(R.mipmap.icon_microphone_48_closed)
            showToastMsg("麦克风已关")
        } else {
            //开启麦克风
            mTRTCCloud?.muteLocalAudio(false)
            findViewById<TextView>(R.id.voice_micro_tip).text = "麦克风已开"
            findViewById<ImageView>(R.id.voice_micro).setImageResource(R.mipmap.icon_microphone_48_opened)
            showToastMsg("麦克风已开")
        }
        isSelected = !isSelected
    }

    /**
     * Formats whole seconds as mm:ss with no hour part: 5 gives 00:05, 125 gives 02:05, and 3725
     * gives 62:05.
     */
    private fun formatTimeToString(tickTime: Long): String {
        var time = "00:"
        var minute = tickTime / 60
        var second = tickTime % 60
        if (tickTime >= 60) {
            var timeMinute = if (minute < 10) "0$minute" else minute.toString()
            var timeSecond = if (second < 10) "0$second" else second.toString()
            time = "$timeMinute:$timeSecond"
            return time
        }
        time += if (tickTime < 10) {
            "0$tickTime"
        } else {
            tickTime.toString()
        }
        return time
    }

    override fun onResume() {
        super.onResume()
        //注册监听，参数是SensorEventListener、Sensor、传感器的更新频率
        if (mSensor != null && regSensor == 0) {
            // Registered only once; onDestroy is where it is unregistered, so readings continue
            // while the screen is paused.
            sensorManager?.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL)
            regSensor = 1
        }
    }

    /**
     * Releases what the call started: the EventBus subscription, ring timeout, self-posting
     * ticker, media player, sensor listener and a held wake lock.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        countDownTimer?.cancel()
        countDownTimer = null
        // Without this, mTicker would keep reposting itself on the main looper after the activity
        // is gone.
        mCalHandler.removeCallbacks(mTicker)
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null
        sensorManager?.unregisterListener(this)
        // isHeld is checked first because releasing a wake lock that is not held throws.
        if (mWakeLock != null) {
            if (mWakeLock!!.isHeld) {
                mWakeLock!!.release()
            }
        }
        mWakeLock = null
        mPowerManager = null
    }

    //传感器数据改变时，会回调该方法
    override fun onSensorChanged(event: SensorEvent) {
        LogUtil.showLog("VoiceAnswerActivity onSensorChanged event:" + event.values[0])
        // A reading of 0.0 counts as near; the screen-off lock is taken only while the earpiece
        // route is active, and any other reading releases it.
        if (event.values[0] == 0.0f) {//贴近手机
            if (mAudioRouteFlag) {
                if (mWakeLock != null) {
                    if (!mWakeLock!!.isHeld) {
                        //申请设备电源锁
                        mWakeLock!!.acquire()
                    }
                }
            }
        } else {//远离手机
            if (mWakeLock != null) {
                if (mWakeLock!!.isHeld) {
                    //锁屏锁
                    mWakeLock!!.release()
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Passing 0, 0 turns off the closing animation for every exit path, since they all end in
     * finish().
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Left empty, so the back key cannot close the call; leaving goes through hang-up, timeouts or
     * room callbacks.
     */
    override fun onBackPressed() {
    }

    override fun initData() {
    }

    /**
     * Stops audio, leaves the room and detaches the listener before destroying the shared
     * instance. With mTRTCCloud already null it only destroys the shared instance, so a second
     * call from another exit path does not touch a released object.
     */
    private fun exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud!!.stopLocalAudio()
            mTRTCCloud!!.exitRoom()
            mTRTCCloud!!.setListener(null)
        }
        mTRTCCloud = null
        TRTCCloud.destroySharedInstance()
    }

    /**
     * Reports call state i for the room id string from the intent; every callback is empty, so the
     * outcome and any failure are ignored. Codes in use are 2 for hang-up before answer, 3 for the
     * ring timeout and 4 for the eight-second timer.
     */
    private fun postUpdateVoiceState(i: Int) {
        RetrofitServiceManager.getInstance()
            .create(Msg_Interface::class.java)
            .postUpdateVoiceState(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("roomId") ?: "",
                i
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(rb: ResponseBody) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })

    }
}
