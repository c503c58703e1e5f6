/*
 * Sets up the video call screen for the VideoCallActivity it is built with, once a permission
 * result arrives. On success it reads the call parameters from the launching intent, builds the
 * loading popup and three countdown timers, looks up the peer's name and avatar, and wires the
 * call controls to handlers that mostly call back into the activity. Invitee mode (nonzero
 * fromType) starts a local camera preview and waits for accept or refuse, while inviter mode joins
 * the room right away. Timers are only created here; starting and cancelling them is left to the
 * activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lzf.easyfloat.permission.PermissionUtils
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.MainActivity
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud

import eightbitlab.com.blurview.BlurView

import io.reactivex.functions.Consumer
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imkit.utils.ConfigParams

import org.greenrobot.eventbus.EventBus

/**
 * Holds the activity and passes itself to the listener classes built below.
 */
internal class InitViewConsumer(private val videoCallActivity: VideoCallActivity) : Consumer<Boolean> {
    override fun accept(success: Boolean) {
        if (success) {
            // A launch without a userSign extra is sent to MainActivity, and this screen closes
            // before any listener, timer or player is created.
            if (videoCallActivity.intent.getStringExtra("userSign") == null) {
                videoCallActivity.startActivity(Intent(videoCallActivity, MainActivity::class.java))
                videoCallActivity.finish()
                return
            }

            // EventBus throws if the same subscriber registers twice, so registration is guarded
            // against repeat deliveries.
            if (!EventBus.getDefault().isRegistered(videoCallActivity))
                EventBus.getDefault().register(videoCallActivity)

            // The loading popup is only built here, not shown.
            videoCallActivity.loadingPopup = XPopup.Builder(videoCallActivity)
                .popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中")

            videoCallActivity.mImmersionBar?.transparentBar()?.init()
            // 12 s timer whose ticks are unused. Each finish bumps count, and while count stays
            // below 15 it calls postFindUserCancel for mUserId. If count starts at 0, the first 14
            // finishes post again and the 15th ends the call with a toast, a room exit, cancel and
            // finish.
            videoCallActivity.countDownTimerNoCon = object : CountDownTimer(12000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    videoCallActivity.count++
                    if (videoCallActivity.count < 15) {
                        videoCallActivity.postFindUserCancel(videoCallActivity.mUserId)
                    } else {
                        videoCallActivity.showToastMsg("呼叫失败...")
                        videoCallActivity.exitRoom()
                        videoCallActivity.cancel()
                        videoCallActivity.finish()
                    }

                }
            }

            // Missing appId and roomId extras fall back to 0.
            videoCallActivity.appId = videoCallActivity.intent.getIntExtra("appId", 0)
            if (videoCallActivity.intent.getStringExtra("userSign")!=null) {
                videoCallActivity.userSign = videoCallActivity.intent.getStringExtra("userSign") ?: ""
            }

            if (videoCallActivity.intent.getStringExtra("targetId")!=null) {
                videoCallActivity.mUserId = videoCallActivity.intent.getStringExtra("targetId")
            }
            videoCallActivity.mRoomId = videoCallActivity.intent.getIntExtra("roomId", 0)

            // Peer info is looked up under the target id with an "a" prefix. With no cached entry
            // or no portrait, avatarRes keeps its previous value and the name stays empty.
            val userInfo = RongUserInfoManager.getInstance().getUserInfo("a${videoCallActivity.mUserId}")
            var userName = ""
            if (userInfo != null) {
                if (userInfo.portraitUri != null) {
                    videoCallActivity.avatarRes = userInfo.portraitUri?.toString() ?: ""
                }
                if (userInfo.name != null) {
                    userName = userInfo.name
                }
            }
            // Loads the peer avatar cropped to a circle, with the local icon_test image as a
            // circular thumbnail until it arrives; memory and disk caches are both used.
            Glide.with(videoCallActivity). //被加载的控件所在的Activity或者Fragment
                load(videoCallActivity.avatarRes). //加载的图片地址
                apply(RequestOptions.circleCropTransform()). //配置Glide属性
                thumbnail(CommonUtils.loadCircleTransform(videoCallActivity, R.mipmap.icon_test)).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(videoCallActivity.findViewById<ImageView>(R.id.small_avatar)) //显示到控件中

            videoCallActivity.findViewById<TextView>(R.id.small_name).text = userName
            val fromTyp = videoCallActivity.intent.getIntExtra("fromType", 0)
            // Invitee: hides cancel and camera switch, shows the accept and refuse buttons, and
            // starts a local preview on big_video before the user answers.
            if (fromTyp != 0) {//受邀者模式
                videoCallActivity.findViewById<RelativeLayout>(R.id.switch_camera).visibility = View.GONE
                videoCallActivity.findViewById<TextView>(R.id.small_state).text = "邀请你视频通话..."
                videoCallActivity.findViewById<LinearLayout>(R.id.becalled_btn).visibility = View.VISIBLE
                videoCallActivity.findViewById<LinearLayout>(R.id.video_cancel).visibility = View.GONE
                videoCallActivity.mTRTCCloud = TRTCCloud.sharedInstance(videoCallActivity.applicationContext)

                // The activity's listener is attached to the shared TRTC instance before the
                // preview starts.
                videoCallActivity.mTRTCCloud?.setListener(videoCallActivity.TRTCCloudImplListener(videoCallActivity))
                // If either manager is null the whole method returns here, leaving the timers,
                // button handlers and ring tone unset.
                videoCallActivity.mTXDeviceManager = videoCallActivity.mTRTCCloud?.deviceManager ?: return
                videoCallActivity.mTXBeautyManager = videoCallActivity.mTRTCCloud?.beautyManager ?: return
                videoCallActivity.mTRTCCloud?.startLocalPreview(videoCallActivity.mIsFrontCamera, videoCallActivity.findViewById<TXCloudVideoView>(R.id.big_video))
            } else {//邀请者模式
                // Inviter: only the status text changes and accept/refuse are hidden; the room is
                // joined at the end of this method.
                videoCallActivity.findViewById<TextView>(R.id.small_state).text = "正在等待对方接受邀请..."
                videoCallActivity.findViewById<LinearLayout>(R.id.becalled_btn).visibility = View.GONE
            }

            videoCallActivity.findViewById<LinearLayout>(R.id.calling_userinfo).visibility = View.VISIBLE

            // clipToOutline and outlineProvider need API 21, so older devices keep an unclipped
            // top blur.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                videoCallActivity.findViewById<BlurView>(R.id.topBlurView).clipToOutline = true
                videoCallActivity.findViewById<BlurView>(R.id.topBlurView).outlineProvider = TopBlurOutlineProvider(this)
            }

            videoCallActivity.setupBlurView()

            // Call timeout: if 60 s pass without a cancel, the call is dropped with a toast, a
            // room exit and cancel.
            videoCallActivity.countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    videoCallActivity.showToastMsg("通话已断开")
                    videoCallActivity.exitRoom()
                    videoCallActivity.cancel()
                    videoCallActivity.finish()
                }
            }

            // Lost-connection timer: after 8 s it reports voice state 4, then exits and finishes;
            // unlike the other two timers it does not call cancel().
            videoCallActivity.countDownLostTimer = object : CountDownTimer(8000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    videoCallActivity.postUpdateVoiceState(4)
                    videoCallActivity.showToastMsg("通话已断开")
                    videoCallActivity.exitRoom()
                    videoCallActivity.finish()
                }
            }

            videoCallActivity.findViewById<RelativeLayout>(R.id.float_btn).setOnClickListener {
                //开始悬浮窗
                videoCallActivity.isClickFloat = 1
                if (PermissionUtils.checkPermission(videoCallActivity)) {
                    videoCallActivity.showAppFloat("videocall")
                } else {
                    // This dialog ignores outside taps and back presses. Its only button opens the
                    // overlay permission settings for this package, and the request code lets the
                    // activity match the result.
                    XPopup.Builder(videoCallActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                        .asCustom(CustomTipWithSingleBtnCallBackPopup(videoCallActivity, "提示", "请前往设置-应用权限-开启悬浮窗", "前往设置", object : CustomTipWithSingleBtnCallBackPopup.CallBack {
                            override fun sure() {
                                val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${videoCallActivity.packageName}"))
                                videoCallActivity.startActivityForResult(intent, videoCallActivity.OVERLAY_PERMISSION_REQ_CODE)
                            }
                        })).show()
                }
            }

            //语音通话
            videoCallActivity.findViewById<LinearLayout>(R.id.switch_voice).setOnClickListener {
                // The button hides itself, so the switch can't be repeated from here. Video
                // rendering stops, and command 1 with the payload "1" goes to the peer as an
                // unreliable, unordered custom message.
                videoCallActivity.findViewById<LinearLayout>(R.id.switch_voice).visibility = View.GONE
                videoCallActivity.mTRTCCloud?.stopLocalPreview()
                videoCallActivity.mTRTCCloud?.stopAllRemoteView()
                "1".toByteArray().let { it1 ->
                    videoCallActivity.mTRTCCloud?.sendCustomCmdMsg(
                        1,
                        it1, false, false
                    )
                }
                // Both video views are replaced by avatars under dark covers, both blurs are
                // enabled, and the camera controls are hidden.
                videoCallActivity.findViewById<TXCloudVideoView>(R.id.big_video).visibility = View.GONE
                videoCallActivity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                videoCallActivity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE
                videoCallActivity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                videoCallActivity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)

                videoCallActivity.findViewById<TXCloudVideoView>(R.id.float_video).visibility = View.GONE
                videoCallActivity.findViewById<ImageView>(R.id.float_avatar).visibility = View.VISIBLE
                videoCallActivity.findViewById<View>(R.id.black_coverremote).visibility = View.VISIBLE
                LogUtil.showLog("floatBlurView模糊了:" + videoCallActivity.avatarRes + "  isMeBig:" + videoCallActivity.isMeBig)

                videoCallActivity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                videoCallActivity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)
                videoCallActivity.findViewById<LinearLayout>(R.id.camera_btn).visibility = View.GONE
                videoCallActivity.findViewById<RelativeLayout>(R.id.switch_camera).visibility = View.GONE
                // isMeBig decides which slot shows the user's own avatar, read from the
                // user_avatar preference. It goes to the big view when true and to the floating
                // one otherwise, with the peer's avatar in the other slot.
                if (videoCallActivity.isMeBig){
                    Glide.with(videoCallActivity)
                        .load(PreferencesUtils.getString(videoCallActivity, "user_avatar", "")).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(videoCallActivity.findViewById<ImageView>(R.id.big_avatar))
                    Glide.with(videoCallActivity)
                        .load(videoCallActivity.avatarRes).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(videoCallActivity.findViewById<ImageView>(R.id.float_avatar))
                }else{
                    Glide.with(videoCallActivity)
                        .load(PreferencesUtils.getString(videoCallActivity, "user_avatar", "")).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(videoCallActivity.findViewById<ImageView>(R.id.float_avatar))
                    Glide.with(videoCallActivity)
                        .load(videoCallActivity.avatarRes).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(videoCallActivity.findViewById<ImageView>(R.id.big_avatar))
                }
            }

            videoCallActivity.findViewById<RelativeLayout>(R.id.switch_camera).setOnClickListener {
                videoCallActivity.switchCamera()

            }

            videoCallActivity.findViewById<LinearLayout>(R.id.mircophone_btn).setOnClickListener {
                videoCallActivity.muteAudio()

            }

            videoCallActivity.findViewById<LinearLayout>(R.id.speaker_btn).setOnClickListener {
                videoCallActivity.audioRoute()
            }
            // The remaining buttons get listener classes built with this consumer.
            videoCallActivity.findViewById<LinearLayout>(R.id.camera_btn).setOnClickListener(CameraBtnListener(this))
            videoCallActivity.findViewById<LinearLayout>(R.id.video_cancel).setOnClickListener(VideoCancelListener(this))
            videoCallActivity.findViewById<LinearLayout>(R.id.video_accept).setOnClickListener(VideoAcceptListener(this))
            videoCallActivity.findViewById<LinearLayout>(R.id.video_refuse).setOnClickListener(VideoRefuseListener(this))
            videoCallActivity.findViewById<View>(R.id.place_trans).setOnClickListener(PlaceTransListener(this))
            // The invitation tone loops until something else stops mMediaPlayer.
            videoCallActivity.mMediaPlayer = MediaPlayer.create(videoCallActivity, R.raw.voice_invita)
            videoCallActivity.mMediaPlayer?.isLooping = true
            videoCallActivity.mMediaPlayer?.start()

            // fromType is read again from the intent. A value of 0 means the calling side, which
            // enters the room now; the invitee waits for accept.
            if (videoCallActivity.intent.getIntExtra("fromType", 0) == 0) {
                videoCallActivity.enterRoom()
            }
            // Marks a call as in progress in shared config; this runs in both modes.
            ConfigParams.isCalling = 1
        } else {
            // Failed result: the user is told the permissions were refused, and the screen closes
            // without any setup.
            videoCallActivity.showToastMsg("用户没有允许需要的权限，加入通话失败")
            videoCallActivity.finish()
        }
    }

}
