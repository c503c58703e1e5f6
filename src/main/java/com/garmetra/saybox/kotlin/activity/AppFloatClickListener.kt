/*
 * Handles a tap on the floating call window by closing that window and rebuilding the full-screen
 * call layout in the activity. Two passes run in order: first the local user's picture is placed,
 * then the remote user's. isMeBig sends each to either the large slot (big_video/big_avatar) or
 * the small slot (float_video/float_avatar), so the two always land in opposite slots. Each slot
 * shows either a fresh SurfaceView bound to the RTC engine or an avatar under a dark cover and
 * blur, depending on isCamera and remoteVideoEnable. The activity's floatViewClick is called last.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lzf.easyfloat.EasyFloat
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

import eightbitlab.com.blurview.BlurView

import io.agora.rtc2.video.VideoCanvas

/**
 * Takes the invoker rather than only the activity because the invoker carries both the activity
 * whose views are rebuilt and the tag of the floating window to close.
 */
class AppFloatClickListener(private val invoker: AppFloatInvoker) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The window is dismissed by the same tag the invoker was built with, before any view in
        // the activity's own layout is changed.
        EasyFloat.dismiss(invoker.tag) //关闭悬浮窗
        // First pass, local user: a live camera gets a video surface, otherwise the stored avatar
        // is shown.
        if (invoker.activity.isCamera) {
            // isMeBig puts the local picture in the large slot, and the second pass then puts the
            // remote picture in the small slot, so the two never share a container.
            if (invoker.activity.isMeBig) {
                invoker.activity.findViewById<View>(R.id.black_coveradd).visibility = View.GONE
                invoker.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.GONE
                invoker.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.VISIBLE

                if (null != invoker.activity.findViewById<FrameLayout>(R.id.big_video)) {
                    // Old surfaces are cleared so the container holds exactly one SurfaceView
                    // after addView; without this, every tap would stack another surface.
                    invoker.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                }
                val surfaceView = SurfaceView(invoker.activity.baseContext)
                invoker.activity.findViewById<FrameLayout>(R.id.big_video)?.addView(surfaceView)
                // The uid is parsed from the stored user_id string, with "0" as the default; toInt
                // throws NumberFormatException if the stored value is not numeric.
                invoker.activity.mRtcEngine?.setupLocalVideo(
                    VideoCanvas(
                        surfaceView,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        PreferencesUtils.getString(invoker.activity, "user_id", "0").toInt()
                    )
                )

                // Blur is turned off while live video is shown; it is only enabled, with radius
                // 15, over an avatar.
                invoker.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
            } else {
                invoker.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.GONE
                invoker.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.VISIBLE
                invoker.activity.findViewById<View>(R.id.black_coverremote).visibility = View.GONE

                if (null != invoker.activity.findViewById<FrameLayout>(R.id.float_video)) {
                    invoker.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                }
                val surfaceView = SurfaceView(invoker.activity.baseContext)
                // The small slot sits over the large one, and each SurfaceView draws in its own
                // window layer, so this flag keeps the small surface drawn above the large slot's
                // surface.
                surfaceView.setZOrderMediaOverlay(true)
                invoker.activity.findViewById<FrameLayout>(R.id.float_video)?.addView(surfaceView)
                invoker.activity.mRtcEngine?.setupLocalVideo(
                    VideoCanvas(
                        surfaceView,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        PreferencesUtils.getString(invoker.activity, "user_id", "0").toInt()
                    )
                )

                invoker.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
            }
        } else {
            // Camera off: the chosen slot hides its video container and shows the avatar URL
            // stored under user_avatar, with the dark cover and blur turned on.
            if (invoker.activity.isMeBig) {
                invoker.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.GONE
                Glide.with(invoker.activity).load(
                    PreferencesUtils.getString(
                        invoker.activity,
                        "user_avatar",
                        ""
                    )
                ).skipMemoryCache(false) // true:禁止glide内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        invoker.activity.findViewById<ImageView>(R.id.big_avatar)
                    )
                invoker.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                invoker.activity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE
                invoker.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                invoker.activity.findViewById<BlurView>(R.id.topBlurView)
                    .setBlurRadius(15f)

            } else {
                invoker.activity.findViewById<FrameLayout>(R.id.float_video).visibility =
                    View.GONE
                Glide.with(invoker.activity).load(
                    PreferencesUtils.getString(
                        invoker.activity,
                        "user_avatar",
                        ""
                    )
                ).skipMemoryCache(false) // true:禁止glide内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        invoker.activity.findViewById<ImageView>(R.id.float_avatar)
                    )
                invoker.activity.findViewById<ImageView>(R.id.float_avatar).visibility =
                    View.VISIBLE
                invoker.activity.findViewById<View>(R.id.black_coverremote).visibility =
                    View.VISIBLE
                invoker.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                invoker.activity.findViewById<BlurView>(R.id.floatBlurView)
                    .setBlurRadius(15f)

            }
        }

        // Second pass, remote user: the same choice between video and avatar, now driven by
        // remoteVideoEnable and placed in the slot the local pass left free.
        if (invoker.activity.remoteVideoEnable) {
            if (invoker.activity.isMeBig) {
                invoker.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.GONE
                invoker.activity.findViewById<FrameLayout>(R.id.float_video).visibility =
                    View.VISIBLE
                invoker.activity.findViewById<View>(R.id.black_coverremote).visibility = View.GONE

                if (null != invoker.activity.findViewById<FrameLayout>(R.id.float_video)) {
                    invoker.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                }
                val surfaceView = SurfaceView(invoker.activity.baseContext)
                surfaceView.setZOrderMediaOverlay(true)
                invoker.activity.findViewById<FrameLayout>(R.id.float_video)?.addView(surfaceView)
                // Remote video is bound with the peer's uid taken from mUserId; when mUserId is
                // null, the canvas gets uid 0.
                invoker.activity.mRtcEngine?.setupRemoteVideo(
                    VideoCanvas(
                        surfaceView,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        invoker.activity.mUserId?.let { it.toInt() } ?: 0
                    )
                )

                invoker.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(false)
            } else {
                invoker.activity.findViewById<View>(R.id.black_coveradd).visibility = View.GONE
                invoker.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.GONE
                invoker.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.VISIBLE

                if (null != invoker.activity.findViewById<FrameLayout>(R.id.big_video)) {
                    invoker.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                }
                val surfaceView = SurfaceView(invoker.activity.baseContext)
                invoker.activity.findViewById<FrameLayout>(R.id.big_video)?.addView(surfaceView)
                invoker.activity.mRtcEngine?.setupRemoteVideo(
                    VideoCanvas(
                        surfaceView,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        invoker.activity.mUserId?.let { it.toInt() } ?: 0
                    )
                )
                invoker.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(false)
            }
        } else {
            if (invoker.activity.isMeBig) {
                invoker.activity.findViewById<FrameLayout>(R.id.float_video).visibility = View.GONE

                // Without remote video, the peer's avatarRes is loaded instead of the locally
                // stored avatar.
                Glide.with(invoker.activity).load(invoker.activity.avatarRes)
                    .skipMemoryCache(false) // true:禁止glide内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        invoker.activity.findViewById<ImageView>(R.id.float_avatar)
                    )
                invoker.activity.findViewById<ImageView>(R.id.float_avatar).visibility = View.VISIBLE
                invoker.activity.findViewById<View>(R.id.black_coverremote).visibility = View.VISIBLE

                invoker.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurEnabled(true)
                invoker.activity.findViewById<BlurView>(R.id.floatBlurView)
                    .setBlurRadius(15f)

            } else {
                invoker.activity.findViewById<FrameLayout>(R.id.big_video).visibility = View.GONE
                Glide.with(invoker.activity).load(invoker.activity.avatarRes)
                    .skipMemoryCache(false) // true:禁止glide内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        invoker.activity.findViewById<ImageView>(R.id.big_avatar)
                    )
                invoker.activity.findViewById<ImageView>(R.id.big_avatar).visibility = View.VISIBLE
                invoker.activity.findViewById<View>(R.id.black_coveradd).visibility = View.VISIBLE

                invoker.activity.findViewById<BlurView>(R.id.topBlurView).setBlurEnabled(true)
                invoker.activity.findViewById<BlurView>(R.id.topBlurView)
                    .setBlurRadius(15f)

            }
        }
        // Runs only after both slots have been filled, as the last step of the tap.
        invoker.activity.floatViewClick()

    }

}
