/*
 * Updates the video-call screen after one user in the call turns their camera on or off. Must run
 * on the main thread, because it changes views. It first decides whether the event is about the
 * local user or the remote user. It saves that user's camera flag on the activity: isCamera for
 * the local user, remoteVideoEnable for the remote one. Then it redraws both screen slots from the
 * two flags and isMeBig. The big slot is big_video/big_avatar/black_coveradd/topBlurView, and the
 * float slot is float_video/float_avatar/black_coverremote/floatBlurView. A slot with live video
 * gets a fresh SurfaceView bound through the Agora engine; a slot without video shows a blurred
 * avatar instead.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lzf.easyfloat.EasyFloat
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

import eightbitlab.com.blurview.BlurView

import io.agora.rtc2.Constants
import io.agora.rtc2.video.VideoCanvas

/**
 * handler is used only to reach its activity, uid is the user whose camera state changed, and
 * enabled is that user's new camera state. The Runnable keeps no state of its own; all state lives
 * on the activity.
 */
class UserEnableLocalVideoRunnable(
    private val handler: VideoCallActivityRtcEventHandler,
    private val uid: Int,
    private val enabled: Boolean,
) : Runnable {

    /**
     * Picks one of eight layouts: local or remote event, times enabled or disabled, times isMeBig.
     * isMeBig decides whether the local user sits in the big slot and the remote user in the float
     * slot, or the other way round.
     */
    override fun run() {
        try {
            // Both sides are compared as strings. For example, uid 1001 with stored user_id "1001"
            // takes the local branch. If no user_id is stored, the default "" matches no uid, so
            // every event is handled as a remote event.
            if (uid.toString() == PreferencesUtils.getString(handler.activity,"user_id","")){
                // Saved before any view work, so later remote events read the new local camera
                // state when they redraw the local slot.
                handler.activity.isCamera = enabled
                // Local camera on: the slot chosen by isMeBig gets the local video, and the other
                // slot shows remote video or the remote avatar, depending on remoteVideoEnable.
                if (enabled){//打开视频的情况
                    // isMeBig true puts the local user in the big slot. Example: enabled true,
                    // isMeBig true, remoteVideoEnable false gives local video in big_video and the
                    // remote avatar blurred at 12 in the float slot.
                    if (handler.activity.isMeBig){
                        // The cover and avatar sit over the video container, so they are hidden
                        // before the container is made visible.
                        handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.GONE
                        handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.GONE
                        handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.VISIBLE
                        // Clears the old surface first, so each rebind leaves exactly one
                        // SurfaceView in the container and old surfaces do not pile up.
                        handler.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                        // A new SurfaceView is made on every redraw and handed to the engine
                        // below, so the engine always draws into the view that is on screen.
                        val surfaceView = SurfaceView(handler.activity!!.baseContext)
                        handler.activity.findViewById<FrameLayout>(R.id.big_video).addView(surfaceView)
                        // If the engine is null, the container stays visible with an empty surface
                        // and nothing is bound to it.
                        if (handler.activity.mRtcEngine != null){
                            // The local canvas uid comes from stored user_id, parsed with toInt. A
                            // non-numeric value throws; the catch at the end logs it, and the
                            // views after this point keep their old state.
                            handler.activity.mRtcEngine?.setupLocalVideo(
                                VideoCanvas(
                                    surfaceView,
                                    Constants.RENDER_MODE_HIDDEN,
                                    (PreferencesUtils.getString(handler.activity,"user_id","0")).toInt()
                                )
                            )
                        }
                        // Blur is turned off over live video so the picture is not blurred; the
                        // avatar branches turn it back on.
                        handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)

                        //显示远端画面
                        if (handler.activity.remoteVideoEnable){
                            // The float slot shows remote video or the remote avatar, based on the
                            // remoteVideoEnable flag last saved by a remote event.
                            handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.GONE
                            handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.GONE
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.VISIBLE
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                            val surfaceView2 = SurfaceView(handler.activity!!.baseContext)
                            // Puts this surface above the big slot's SurfaceView in the window, so
                            // the small video is drawn over the full-size one and not hidden
                            // behind it.
                            surfaceView2.setZOrderMediaOverlay(true)
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).addView(surfaceView2)
                            if (handler.activity.mRtcEngine != null){
                                // Binds the event's uid as the remote canvas with
                                // RENDER_MODE_HIDDEN, which fills the view and crops whatever
                                // overflows.
                                handler.activity.mRtcEngine?.setupRemoteVideo(
                                    VideoCanvas(
                                    surfaceView2,
                                    Constants.RENDER_MODE_HIDDEN,
                                    uid
                                ))
                            }
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
                        }else{
                            // Avatar fallback: the video container is hidden and the remote avatar
                            // is loaded from activity.avatarRes into float_avatar.
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.GONE
                            // Glide keeps both memory and disk caching on, so repeated redraws of
                            // the same avatar are served from cache.
                            Glide.with(handler.activity)
                                .load(handler.activity.avatarRes)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(handler.activity.findViewById<ImageView>(R.id.float_avatar))
                            handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.VISIBLE
                            handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.VISIBLE
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                            // The float slot always uses blur radius 12 and the big slot always
                            // uses 15, in every branch of this method.
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)
                        }

                    }else{
                        // isMeBig false swaps the slots: local video goes into the float slot and
                        // remote content into the big slot.
                        handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.GONE
                        handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.GONE
                        handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.VISIBLE
                        handler.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                        val surfaceView = SurfaceView(handler.activity!!.baseContext)
                        surfaceView.setZOrderMediaOverlay(true)
                        handler.activity.findViewById<FrameLayout>(R.id.float_video).addView(surfaceView)
                        if (handler.activity.mRtcEngine != null){
                            // Same local canvas setup as the big-slot case, but drawn into the
                            // overlay surface in float_video.
                            handler.activity!!.mRtcEngine?.setupLocalVideo(VideoCanvas(
                                surfaceView,
                                Constants.RENDER_MODE_HIDDEN,
                                (PreferencesUtils.getString(handler.activity,"user_id","0")).toInt()
                            ))
                        }
                        // Live local video in the float slot, so the float blur is off.
                        handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)

                        //显示远端画面
                        if (handler.activity.remoteVideoEnable){
                            // The remote picture fills the big slot. The big surface gets no
                            // media-overlay flag, so it stays below the float surface.
                            handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.GONE
                            handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.GONE
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.VISIBLE
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                            val surfaceView2 = SurfaceView(handler.activity!!.baseContext)
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).addView(surfaceView2)
                            if (handler.activity.mRtcEngine != null){
                                handler.activity.mRtcEngine?.setupRemoteVideo(VideoCanvas(
                                    surfaceView2,
                                    Constants.RENDER_MODE_HIDDEN,
                                    uid
                                ))
                            }
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
                        }else{
                            // Remote camera off: the big slot shows avatarRes under black_coveradd
                            // with blur radius 15.
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.GONE
                            Glide.with(handler.activity)
                                .load(handler.activity.avatarRes)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(handler.activity.findViewById<ImageView>(R.id.big_avatar))
                            handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                            handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                            // Radius 15 for the big slot, matching every other big-slot avatar
                            // state.
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
                        }
                    }
                }else{
                    // Local camera off: the local slot shows the avatar from stored "user_avatar".
                    // Its default is "", and the remote slot is still redrawn from
                    // remoteVideoEnable.
                    if (handler.activity.isMeBig){
                        handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.GONE
                        Glide.with(handler.activity)
                            .load(PreferencesUtils.getString(handler.activity,"user_avatar",""))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(handler.activity.findViewById<ImageView>(R.id.big_avatar))
                        // The avatar, cover and blur are shown together, the same three-step order
                        // used for every slot that falls back to an avatar.
                        handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                        handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE
                        handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                        handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
                        // The float slot is redrawn even though only the local camera changed, so
                        // both slots always match the saved flags.
                        if (handler.activity.remoteVideoEnable){
                            handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.GONE
                            handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.GONE
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.VISIBLE
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                            // Uses baseContext directly here, where the other branches reach it
                            // through a non-null assertion; the SurfaceView is built the same way
                            // either way.
                            val surfaceView2 = SurfaceView(handler.activity.baseContext)
                            surfaceView2.setZOrderMediaOverlay(true)
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).addView(surfaceView2)
                            if (handler.activity.mRtcEngine != null){
                                handler.activity.mRtcEngine?.setupRemoteVideo(VideoCanvas(
                                    surfaceView2,
                                    Constants.RENDER_MODE_HIDDEN,
                                    uid
                                ))
                            }
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
                        }else{
                            // Remote video is off too, so both slots end up showing avatars.
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.GONE
                            Glide.with(handler.activity)
                                .load(handler.activity.avatarRes)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(handler.activity.findViewById<ImageView>(R.id.float_avatar))
                            handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.VISIBLE
                            handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.VISIBLE
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)
                        }
                    }else{
                        // isMeBig false with the local camera off: the local avatar goes into the
                        // float slot.
                        handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.GONE
                        Glide.with(handler.activity)
                            .load(PreferencesUtils.getString(handler.activity,"user_avatar",""))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(handler.activity.findViewById<ImageView>(R.id.float_avatar))
                        handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.VISIBLE
                        handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.VISIBLE
                        handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                        // Blur radius 12 over the local avatar in the float slot.
                        handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)

                        //设置远端画面
                        if (handler.activity.remoteVideoEnable){
                            // The remote video takes the big slot while the local avatar stays in
                            // the float slot.
                            handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.GONE
                            handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.GONE
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.VISIBLE
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                            val surfaceView2 = SurfaceView(handler.activity.baseContext)
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).addView(surfaceView2)
                            if (handler.activity.mRtcEngine != null){
                                handler.activity.mRtcEngine?.setupRemoteVideo(VideoCanvas(
                                    surfaceView2,
                                    Constants.RENDER_MODE_HIDDEN,
                                    uid
                                ))
                            }
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
                        }else{
                            // Both cameras are off: the remote avatar in the big slot, with blur
                            // radius 15.
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.GONE
                            Glide.with(handler.activity)
                                .load(handler.activity.avatarRes)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(handler.activity.findViewById<ImageView>(R.id.big_avatar))
                            handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                            handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
                        }
                    }

                }
            }else{
                // Remote branch: saves the remote camera flag first, so later local events place
                // the remote content correctly.
                handler.activity.remoteVideoEnable = enabled

                if (enabled){//打开视频的情况
                    if (handler.activity.mRtcEngine != null){
                        // Resumes receiving this uid's video stream before binding its canvas, so
                        // the new surface has frames to draw.
                        handler.activity!!.mRtcEngine?.muteRemoteVideoStream(uid,false)
                    }
                    // isMeBig true: the remote video goes into the float overlay slot and the big
                    // slot shows the local camera or avatar, based on isCamera.
                    if (handler.activity.isMeBig){
                        handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.GONE
                        handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.GONE
                        handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.VISIBLE
                        handler.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                        val surfaceView2 = SurfaceView(handler.activity.baseContext)
                        surfaceView2.setZOrderMediaOverlay(true)
                        handler.activity.findViewById<FrameLayout>(R.id.float_video).addView(surfaceView2)
                        if (handler.activity.mRtcEngine != null){
                            handler.activity.mRtcEngine?.setupRemoteVideo(VideoCanvas(
                                surfaceView2,
                                Constants.RENDER_MODE_HIDDEN,
                                uid
                            ))
                        }
                        // Blur is turned off over the float slot now that it shows live remote
                        // video.
                        handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)

                        // isCamera was last saved by a local event. If no local event has run, it
                        // keeps whatever value the activity started with.
                        if (handler.activity.isCamera){
                            handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.GONE
                            handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.GONE
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.VISIBLE
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                            // A new surface for the local preview in the big slot, replacing any
                            // earlier one.
                            val surfaceView = SurfaceView(handler.activity!!.baseContext)
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).addView(surfaceView)
                            if (handler.activity.mRtcEngine != null){
                                handler.activity.mRtcEngine?.setupLocalVideo(
                                    VideoCanvas(
                                        surfaceView,
                                        Constants.RENDER_MODE_HIDDEN,
                                        (PreferencesUtils.getString(handler.activity,"user_id","0")).toInt()
                                    )
                                )
                            }
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
                        }else{
                            // The local camera is off, so the big slot shows the stored
                            // "user_avatar" under black_coveradd with blur radius 15.
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.GONE
                            Glide.with(handler.activity)
                                .load(PreferencesUtils.getString(handler.activity,"user_avatar",""))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(handler.activity.findViewById<ImageView>(R.id.big_avatar))
                            handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                            handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
                        }
                    }else{
                        // isMeBig false: the remote video fills big_video and the local content
                        // goes into the float slot.
                        handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.GONE
                        handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.GONE
                        handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.VISIBLE
                        handler.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                        val surfaceView = SurfaceView(handler.activity!!.baseContext)
                        handler.activity.findViewById<FrameLayout>(R.id.big_video).addView(surfaceView)
                        if (handler.activity.mRtcEngine != null){
                            // Binds the event's uid to the big-slot surface, which has no
                            // media-overlay flag.
                            handler.activity.mRtcEngine?.setupRemoteVideo(VideoCanvas(
                                surfaceView,
                                Constants.RENDER_MODE_HIDDEN,
                                uid
                            ))
                        }
                        handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)

                        // Logs the isCamera value that decides what the float slot shows next.
                        LogUtil.showLog("是否开启video摄像头:${handler.activity.isCamera}")
                        // If the local camera is on, the float slot gets a new overlay surface
                        // with the local preview; otherwise it gets the local avatar.
                        if (handler.activity.isCamera){
                            handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.GONE
                            handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.GONE
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.VISIBLE
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                            val surfaceView2 = SurfaceView(handler.activity.baseContext)
                            surfaceView2.setZOrderMediaOverlay(true)
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).addView(surfaceView2)
                            if (handler.activity.mRtcEngine != null){
                                // Same local canvas setup as above, parsing stored user_id; a
                                // non-numeric value ends up in the catch below.
                                handler.activity.mRtcEngine?.setupLocalVideo(VideoCanvas(
                                    surfaceView2,
                                    Constants.RENDER_MODE_HIDDEN,
                                    (PreferencesUtils.getString(handler.activity,"user_id","0")).toInt()
                                ))
                            }
                            // Logs the engine reference after binding; it prints null when the
                            // engine was missing and nothing was bound.
                            LogUtil.showLog("显示本地视频画面成功:${handler.activity.mRtcEngine}")
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
                        }else{
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.GONE
                            // Local avatar fallback in the float slot, loaded from stored
                            // "user_avatar".
                            Glide.with(handler.activity)
                                .load(PreferencesUtils.getString(handler.activity,"user_avatar",""))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(handler.activity.findViewById<ImageView>(R.id.float_avatar))
                            handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.VISIBLE
                            handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.VISIBLE
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)
                        }
                    }
                    // The floating mini-window status label gets the same text whether the remote
                    // camera turned on or off.
                    handler.activity!!.float_status?.text = "正在通话"
                   // The mini-window video is switched on only when the engine exists; with no
                   // engine, the small avatar and video keep their old visibility.
                   if (handler.activity.mRtcEngine != null){
                       handler.activity.float_smallavatar?.visibility = View.GONE
                       handler.activity.float_smallvideo?.visibility = View.VISIBLE
                       // The remote canvas is rebound into float_smallvideo only while the
                       // "videocall" floating window is showing. Otherwise only visibility
                       // changes.
                       if (EasyFloat.isShow("videocall")){
                           handler.activity.float_smallvideo?.removeAllViews()
                           val surfaceView = SurfaceView(handler.activity!!.baseContext)
                           surfaceView.setZOrderMediaOverlay(true)
                           handler.activity.float_smallvideo?.addView(surfaceView)
                           if (handler.activity.mRtcEngine != null){
                               // The canvas uid here comes from activity.mUserId, parsed with
                               // toInt, not from this event's uid. A null mUserId falls back to 0,
                               // and a non-numeric one throws into the catch.
                               handler.activity.mRtcEngine?.setupRemoteVideo(
                                   VideoCanvas(
                                       surfaceView,
                                       Constants.RENDER_MODE_HIDDEN,
                                       handler.activity.mUserId?.toInt()?:0
                                   )
                               )
                           }
                       }
                       // Blur over the mini-window is turned off once remote video is shown there.
                       handler.activity.float_smallblurView?.setBlurEnabled(false)
                    }
                }else{
                    // Stops receiving this uid's video stream before its slot switches to the
                    // avatar.
                    if (handler.activity.mRtcEngine != null){
                        handler.activity!!.mRtcEngine?.muteRemoteVideoStream(uid,true)
                    }
                    // isMeBig true: the float slot switches to the remote avatar, and the big slot
                    // is redrawn from isCamera.
                    if (handler.activity.isMeBig){
                        handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.GONE
                        Glide.with(handler.activity)
                            .load(handler.activity.avatarRes)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(handler.activity.findViewById<ImageView>(R.id.float_avatar))
                        handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.VISIBLE
                        handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.VISIBLE
                        handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                        handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)

                        // The local camera state still decides the big slot, so the local preview
                        // is rebound there when it is on.
                        if (handler.activity.isCamera){
                            handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.GONE
                            handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.GONE
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.VISIBLE
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                            // A new surface for the big slot; removeAllViews above dropped the
                            // previous one.
                            val surfaceView = SurfaceView(handler.activity.baseContext)
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).addView(surfaceView)
                            if (handler.activity.mRtcEngine != null){
                                handler.activity.mRtcEngine?.setupLocalVideo(
                                    VideoCanvas(
                                        surfaceView,
                                        Constants.RENDER_MODE_HIDDEN,
                                        (PreferencesUtils.getString(handler.activity,"user_id","0")).toInt()
                                    )
                                )
                            }
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
                        }else{
                            // Both cameras are off with isMeBig true: the local avatar fills the
                            // big slot.
                            handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.GONE
                            Glide.with(handler.activity)
                                .load(PreferencesUtils.getString(handler.activity,"user_avatar",""))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(handler.activity.findViewById<ImageView>(R.id.big_avatar))
                            handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                            handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                            handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
                        }
                    }else{
                        // isMeBig false: the remote avatar fills the big slot, and the float slot
                        // is redrawn from isCamera.
                        handler.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.GONE
                        Glide.with(handler.activity)
                            .load(handler.activity.avatarRes)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(handler.activity.findViewById<ImageView>(R.id.big_avatar))
                        handler.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                        handler.activity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE
                        handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                        handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
                        // With the local camera on, the local preview is rebound into a new
                        // overlay surface in float_video.
                        if (handler.activity.isCamera){
                            handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.GONE
                            handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.GONE
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.VISIBLE
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                            val surfaceView2 = SurfaceView(handler.activity.baseContext)
                            surfaceView2.setZOrderMediaOverlay(true)
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).addView(surfaceView2)
                            // Moves float_video to the end of its parent's child order, so it
                            // draws above its siblings there. This is the only branch that does
                            // so.
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).bringToFront()
                            if (handler.activity.mRtcEngine != null){
                                handler.activity.mRtcEngine?.setupLocalVideo(
                                    VideoCanvas(
                                        surfaceView2,
                                        Constants.RENDER_MODE_HIDDEN,
                                        (PreferencesUtils.getString(handler.activity,"user_id","0")).toInt()
                                    )
                                )
                            }
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
                        }else{
                            // The local camera is off, so the float slot shows the stored local
                            // avatar with blur radius 12.
                            handler.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.GONE
                            Glide.with(handler.activity)
                                .load(PreferencesUtils.getString(handler.activity,"user_avatar",""))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(handler.activity.findViewById<ImageView>(R.id.float_avatar))
                            handler.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.VISIBLE
                            handler.activity.findViewById<View>(R.id.black_coverremote).visibility = View.VISIBLE
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                            handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)
                        }
                    }
                    // Same status text as the enabled branch, so the label does not depend on the
                    // remote camera state.
                    handler.activity.float_status?.text = "正在通话"
                    // The mini-window video is hidden unconditionally, unlike the enabled branch,
                    // which checks the engine first.
                    handler.activity.float_smallvideo?.visibility = View.GONE
                    // Checked because into() needs a non-null target; the visibility and blur
                    // calls below use safe calls instead.
                    if (handler.activity.float_smallavatar != null){
                        // The remote avatar is circle-cropped, and a thumbnail request from
                        // CommonUtils.loadCircleTransform with R.mipmap.icon_test is shown while
                        // the full image loads.
                        Glide.with(handler.activity)
                            .load(handler.activity.avatarRes)
                            .apply(RequestOptions.circleCropTransform())
                            .thumbnail(CommonUtils.loadCircleTransform(handler.activity,R.mipmap.icon_test))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(handler.activity.float_smallavatar!!)
                    }
                    handler.activity.float_smallavatar?.visibility = View.VISIBLE
                    // Blur over the mini-window is turned back on, at radius 15, while only the
                    // avatar shows.
                    handler.activity.float_smallblurView?.setBlurEnabled(true)
                    handler.activity.float_smallblurView?.setBlurRadius(15f)
                }

            }
        }catch (e:Exception){
            // Every exception in run, such as a failed toInt or a missing view, is only logged.
            // The layout is left as it was when the failure happened.
            LogUtil.showLog("onUserVideoAvailable回调异常:$e")
        }
    }
}
