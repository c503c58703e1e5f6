/*
 * Receives the result of a permission request and, when it is granted, sets up a VideoCallActivity
 * for a call. It reads the call extras from the intent, fills the other user's avatar and name
 * from cached user info, and switches the layout between the caller side and the callee side by
 * fromType. It also creates the call timers and wires each button to an activity method.
 * Everything is stored in the activity's fields, so the connection runnables, which start
 * countDownTimer, find it set only after this runs. A denied result shows a toast and finishes the
 * activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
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

import eightbitlab.com.blurview.BlurView

import io.reactivex.functions.Consumer
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imkit.utils.ConfigParams
import io.rong.imlib.model.UserInfo

import org.greenrobot.eventbus.EventBus

class VideoCallInitConsumer(
    val activity: VideoCallActivity
) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            // Without a userSign extra the user is sent to MainActivity and nothing below runs, so
            // no timers, listeners or ringtone are created.
            if (activity.getIntent().getStringExtra("userSign") == null) {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
                return
            }
            // The guard skips registration if the activity is already registered, because EventBus
            // throws when the same subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().register(activity)
            }
            // The loading popup is only built here and is not shown.
            activity.loadingPopup = XPopup.Builder(activity)
                .popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false)
                .asLoading("正在加载中")
            if (activity.mImmersionBar != null) {
                activity.mImmersionBar!!.transparentBar()?.init()
            }
            activity.handler = Handler(Looper.getMainLooper())
            // The no-connection timer runs 12000 ms in 1000 ms ticks, so 12 ticks.
            activity.countDownTimerNoCon =
                CallEndTimer(this, 12000, 1000)
            // userSign is already known to be non-null from the check at the top, so the
            // empty-string fallback does not apply here.
            if (activity.getIntent().getStringExtra("userSign") != null) {
                activity.userSign =
                    activity.getIntent().getStringExtra("userSign") ?: ""
            }
            // When targetId is missing, mUserId keeps whatever value the activity already held.
            if (activity.getIntent().getStringExtra("targetId") != null) {
                activity.mUserId =
                    activity.getIntent().getStringExtra("targetId")
            }
            activity.mRoomId = activity.getIntent().getStringExtra("roomId") ?: ""
            // The cache key is mUserId with an "a" prefix.
            val userInfo: UserInfo? = RongUserInfoManager.getInstance()
                .getUserInfo("a" + activity.mUserId)
            var displayName = ""
            // With no cached info, avatarRes keeps its previous value and the name shown stays
            // empty.
            if (userInfo != null) {
                if (userInfo.portraitUri != null) {
                    activity.avatarRes =
                        userInfo.portraitUri?.toString() ?: ""
                }
                if (userInfo.name != null) {
                    displayName = userInfo.name
                }
            }
            // The avatar is circle-cropped, icon_test is shown as a thumbnail while it loads, and
            // both the memory and disk caches are used.
            Glide.with(activity).load(activity.avatarRes)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(
                    CommonUtils.loadCircleTransform(
                        activity,
                        R.mipmap.icon_test
                    )
                ).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(activity.findViewById<ImageView>(R.id.small_avatar))
            activity.findViewById<TextView>(R.id.small_name).setText(displayName)
            // fromType defaults to 0 when the extra is absent, which selects the caller layout: a
            // waiting message and no answer buttons. Any other value hides camera switching and
            // cancel and shows the answer buttons.
            if (activity.getIntent().getIntExtra("fromType", 0) == 0) {
                activity.findViewById<TextView>(R.id.small_state)
                    .setText("正在等待对方接受邀请...")
                activity.findViewById<LinearLayout>(R.id.becalled_btn).setVisibility(View.GONE)
            } else {
                activity.findViewById<RelativeLayout>(R.id.switch_camera)
                    .setVisibility(View.GONE)
                activity.findViewById<TextView>(R.id.small_state).setText("邀请你视频通话...")
                activity.findViewById<LinearLayout>(R.id.becalled_btn)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<LinearLayout>(R.id.video_cancel).setVisibility(View.GONE)
            }
            activity.findViewById<LinearLayout>(R.id.calling_userinfo)
                .setVisibility(View.VISIBLE)
            // setClipToOutline and setOutlineProvider exist only from API 21, so older devices
            // skip the rounded clipping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.findViewById<BlurView>(R.id.topBlurView).setClipToOutline(true)
                activity.findViewById<BlurView>(R.id.topBlurView)
                    .setOutlineProvider(BlurOutlineProvider(this))
            }
            activity.setupBlurView()
            // Only fromType 1 calls enterRoomBefore; other non-zero values get the callee layout
            // without it.
            if (activity.getIntent().getIntExtra("fromType", 0) == 1) {
                activity.enterRoomBefore()
            }
            // The ring timeout runs 60000 ms in 1000 ms ticks, so 60 ticks. The connection-lost
            // runnables start this timer, so before this line their start call does nothing.
            activity.countDownTimer = RingTimeoutTimer(this, 60000, 1000)
            // The disconnect timer runs 8000 ms in 1000 ms ticks, so 8 ticks.
            activity.countDownLostTimer =
                CallDisconnectTimer(this, 8000, 1000)
            activity.findViewById<RelativeLayout>(R.id.float_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // isClickFloat is set to 1 before the permission check, so it is set even
                        // when the settings prompt is shown instead.
                        activity.isClickFloat = 1
                        if (PermissionUtils.checkPermission(activity)) {
                            activity.showAppFloat("videocall")
                        } else {
                            // The prompt can't be dismissed by an outside touch or the back key.
                            // Its button opens the overlay-permission settings for this package,
                            // and the result comes back through OVERLAY_PERMISSION_REQ_CODE.
                            XPopup.Builder(activity).dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(
                                    CustomTipWithSingleBtnCallBackPopup(
                                        activity, "提示",
                                        "请前往设置-应用权限-开启悬浮窗", "前往设置"
                                    ) {
                                        val intent = Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + activity.getPackageName())
                                        )
                                        activity.startActivityForResult(
                                            intent,
                                            activity.OVERLAY_PERMISSION_REQ_CODE
                                        )
                                    }).show()
                        }
                    }
                })
            activity.findViewById<RelativeLayout>(R.id.switch_camera)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        activity.switchCamera()
                    }
                })
            activity.findViewById<LinearLayout>(R.id.mircophone_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        activity.muteAudio()
                    }
                })
            activity.findViewById<LinearLayout>(R.id.speaker_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        activity.audioRoute()
                    }
                })
            activity.findViewById<LinearLayout>(R.id.camera_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        activity.muteVideo()
                    }
                })
            // Cancel, accept, refuse and the small-view switch each get a listener class that is
            // built with this consumer rather than the activity.
            activity.findViewById<LinearLayout>(R.id.video_cancel)
                .setOnClickListener(CancelCallClickListener(this))
            activity.findViewById<LinearLayout>(R.id.video_accept)
                .setOnClickListener(AcceptClickListener(this))
            activity.findViewById<LinearLayout>(R.id.video_refuse)
                .setOnClickListener(EndCallClickListener(this))
            activity.findViewById<View>(R.id.place_trans)
                .setOnClickListener(SwitchViewClickListener(this))
            // The ringtone loops until stopped elsewhere. MediaPlayer.create returns null on
            // failure, which the safe calls tolerate.
            activity.mMediaPlayer = MediaPlayer.create(activity, R.raw.voice_invita)
            activity.mMediaPlayer?.setLooping(true)
            activity.mMediaPlayer?.start()
            // Only the caller side builds the call and enters the room, after the UI, timers and
            // ringtone are ready; buildCall runs before enterRoom.
            if (activity.getIntent().getIntExtra("fromType", 0) == 0) {
                activity.buildCall()
                activity.enterRoom()
            }
            // ConfigParams.isCalling is set only on this granted path and only after all setup has
            // run.
            ConfigParams.isCalling = 1
        } else {
            // A denied result finishes the activity without touching EventBus, the timers or the
            // layout.
            activity.showToastMsg("用户没有允许需要的权限，加入通话失败")
            activity.finish()
        }
    }
}
