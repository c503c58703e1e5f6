/*
 * Fills the content of the floating call window once EasyFloat inflates it. invoke first stores
 * the window's views in fields of VideoCallActivity, then chooses what the small window shows.
 * Once the peer has joined, it shows the peer's video or avatar; while still waiting, it shows the
 * local camera preview or the local avatar. When mRtcEngine is null, only the status text is set.
 * Finally, the dark cover gets an AppFloatClickListener built from this invoker, which carries the
 * activity and tag back so the window can be closed and the full layout restored.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.SurfaceView
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

import io.agora.rtc2.video.VideoCanvas

/**
 * tag must be the one the floating window was shown under, because the click listener passes it to
 * EasyFloat.dismiss.
 */
class AppFloatInvoker(val activity: VideoCallActivity, val tag: String) : OnInvokeView {
    override fun invoke(view: View) {

        // These fields are overwritten on each invoke, so they point at the views of the window
        // just inflated, and they must be set before the branches below use them.
        activity.float_smallavatar = view.findViewById(R.id.float_smallavatar)
        activity.float_smallblurView = view.findViewById(R.id.float_smallblurView)
        activity.float_smallvideo = view.findViewById(R.id.float_smallvideo)
        activity.float_status = view.findViewById(R.id.float_status)
        activity.black_cover = view.findViewById(R.id.black_cover)
        activity.end_call_icon = view.findViewById(R.id.end_call_icon) //结束通话

        //两个布局 头像或者视频
        if (activity.isTargetJoin) {
            activity.float_status?.text = "正在通话"
            if (activity.mRtcEngine != null) {
                // Peer has joined and sends video: the small window gets one fresh surface,
                // cleared first so no older surface remains.
                if (activity.remoteVideoEnable) {
                    activity.float_smallavatar?.visibility = View.GONE
                    activity.float_smallvideo?.visibility = View.VISIBLE
                    if (null != activity.float_smallvideo) {
                        activity.float_smallvideo?.removeAllViews()
                    }

                    val surfaceView = SurfaceView(activity.baseContext)
                    surfaceView.setZOrderMediaOverlay(true)
                    activity.float_smallvideo?.addView(surfaceView)
                    // The peer's uid comes from mUserId, or 0 when mUserId is null.
                    activity.mRtcEngine?.setupRemoteVideo(
                        VideoCanvas(
                            surfaceView,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            activity.mUserId?.let { it.toInt() } ?: 0
                        )
                    )

                    activity.float_smallblurView?.setBlurEnabled(false)
                } else {
                    activity.float_smallvideo?.visibility = View.GONE
                    if (null != activity.float_smallavatar) {
                        // The peer's avatar is circle-cropped, with the icon_test resource loaded
                        // as a thumbnail while the full image arrives.
                        Glide.with(activity).load(activity.avatarRes)
                            .apply(RequestOptions.circleCropTransform()).thumbnail(
                                CommonUtils.loadCircleTransform(
                                    activity,
                                    R.mipmap.icon_test
                                )
                            ).skipMemoryCache(false) // true:禁止glide内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.float_smallavatar!!)
                    }
                    activity.float_smallavatar?.visibility = View.VISIBLE
                    // With no remote video to show, incoming video streams are muted so only audio
                    // is received.
                    activity.mRtcEngine?.muteAllRemoteVideoStreams(true) //只接收音频
                    activity.float_smallblurView?.setBlurEnabled(true)
                    activity.float_smallblurView?.setBlurRadius(15f)
                }
            }

        } else {
            //显示等待接听
            activity.float_status?.text = "等待接听"
            if (activity.mRtcEngine != null) {
                // Still waiting: the window previews the local user as camera video when isCamera
                // is set, otherwise as the avatar URL stored under user_avatar.
                if (activity.isCamera) {
                    activity.float_smallavatar?.visibility = View.GONE
                    activity.black_cover?.visibility = View.VISIBLE
                    activity.float_smallvideo?.visibility = View.VISIBLE
                    if (null != activity.float_smallvideo) {
                        activity.float_smallvideo?.removeAllViews()
                    }

                    val surfaceView = SurfaceView(activity.baseContext)
                    surfaceView.setZOrderMediaOverlay(true)
                    activity.float_smallvideo?.addView(surfaceView)
                    // The local uid is parsed from the stored user_id; a non-numeric value makes
                    // toInt throw.
                    activity.mRtcEngine?.setupLocalVideo(
                        VideoCanvas(
                            surfaceView,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            PreferencesUtils.getString(activity, "user_id", "0").toInt()
                        )
                    )

                    activity.float_smallblurView?.setBlurEnabled(false)

                } else {
                    activity.float_smallvideo?.visibility = View.GONE
                    if (null != activity.float_smallavatar) {
                        Glide.with(activity).load(PreferencesUtils.getString(activity,"user_avatar",""))
                            .apply(RequestOptions.circleCropTransform()).thumbnail(
                                CommonUtils.loadCircleTransform(
                                    activity,
                                    R.mipmap.icon_test
                                )
                            ).skipMemoryCache(false) // true:禁止glide内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.float_smallavatar!!)
                    }
                    activity.float_smallavatar?.visibility = View.VISIBLE
                    activity.black_cover?.visibility = View.VISIBLE
                    // With the camera off, the local video stream is muted so only audio is sent.
                    activity.mRtcEngine?.muteLocalVideoStream(true) //只发音频

                    activity.float_smallblurView?.setBlurEnabled(true)
                    activity.float_smallblurView?.setBlurRadius(15f)

                }
            }
        }

        // The cover is the tap target for returning to the full call screen, and passing this
        // gives the listener both the activity and the window tag.
        activity.black_cover?.setOnClickListener(AppFloatClickListener(this))

    }


}
