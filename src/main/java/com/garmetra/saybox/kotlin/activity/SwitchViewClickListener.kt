/*
 * Swaps which side of a video call fills the big slot (big_video, big_avatar, black_coveradd,
 * topBlurView) and which fills the float slot (float_video, float_avatar, black_coverremote,
 * floatBlurView). onClick first places the local side, as a live surface when isCamera is true or
 * as avatar and blur otherwise, then places the remote side by remoteVideoEnable, and finally
 * flips isMeBig. Both passes read isMeBig before the flip: true means the local side is big now
 * and moves to the float slot, while the remote side takes the big one.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import eightbitlab.com.blurview.BlurView
import io.agora.rtc2.video.VideoCanvas

class SwitchViewClickListener(private var handler: VideoCallInitConsumer) : View.OnClickListener {

    /**
     * Each pass writes all four views of one slot, and the two passes always pick opposite slots,
     * so each click fully redraws both slots. For example, with isMeBig true, camera on and remote
     * video on, the local surface lands in float_video as an overlay, the remote surface lands in
     * big_video, both blurs go off, and isMeBig ends false.
     */
    override fun onClick(view: View) {
        // First pass, local side: with the camera on, a new surface is bound to the local stream
        // in the slot it moves into.
        if (handler.activity.isCamera) {
            // The local side is big now, so its feed moves into the float slot.
            if (handler.activity.isMeBig) {
                val floatAvatar = handler.activity.findViewById<ImageView>(R.id.float_avatar)
                floatAvatar.visibility = View.GONE
                val blackCoverRemote = handler.activity.findViewById<View>(R.id.black_coverremote)
                blackCoverRemote.visibility = View.GONE
                val floatVideo = handler.activity.findViewById<FrameLayout>(R.id.float_video)
                floatVideo.visibility = View.VISIBLE
                // Clearing the container before adding keeps exactly one surface per slot; without
                // it each click would stack another SurfaceView.
                handler.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                val floatSurfaceView = SurfaceView(handler.activity.baseContext)
                // Float surfaces use the media overlay layer so they draw above the big surface
                // beneath them.
                floatSurfaceView.setZOrderMediaOverlay(true)
                handler.activity.findViewById<FrameLayout>(R.id.float_video).addView(floatSurfaceView)
                // With no engine the new surface is still added but stays blank.
                if (handler.activity.mRtcEngine != null) {
                    // The local uid comes from the stored user_id; the "0" default gives uid 0,
                    // and a non-numeric value makes parseInt throw NumberFormatException.
                    val uuId = PreferencesUtils.getString(handler.activity, "user_id", "0")
                    handler.activity.mRtcEngine!!.setupLocalVideo(
                        VideoCanvas(
                            floatSurfaceView,
                            VideoCanvas
                                .RENDER_MODE_HIDDEN,
                            Integer.parseInt(uuId)
                        )
                    )
                }
                val floatBlurView = handler.activity.findViewById<BlurView>(R.id.floatBlurView)
                // Blur is switched off over a slot whenever live video is shown in it.
                floatBlurView.setBlurEnabled(false)
            } else {
                // The local side is small now, so its feed moves into big_video; this surface gets
                // no overlay order, which keeps the float surface on top.
                val blackCoverAdd = handler.activity.findViewById<View>(R.id.black_coveradd)
                blackCoverAdd.visibility = View.GONE
                val bigAvatar = handler.activity.findViewById<ImageView>(R.id.big_avatar)
                bigAvatar.visibility = View.GONE
                val bigVideo = handler.activity.findViewById<FrameLayout>(R.id.big_video)
                bigVideo.visibility = View.VISIBLE
                handler.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                val localSurfaceView = SurfaceView(handler.activity.baseContext)
                handler.activity.findViewById<FrameLayout>(R.id.big_video).addView(localSurfaceView)
                if (handler.activity.mRtcEngine != null) {
                    val uuId = PreferencesUtils.getString(handler.activity, "user_id", "0")
                    handler.activity.mRtcEngine!!.setupLocalVideo(
                        VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(uuId))
                    )
                }
                val topBlurView = handler.activity.findViewById<BlurView>(R.id.topBlurView)
                topBlurView.setBlurEnabled(false)
            }
        } else {
            // Camera off: the slot the local side moves into shows the avatar and black cover
            // under blur, radius 12 for the float slot and 15 for the big one.
            if (handler.activity.isMeBig) {
                val floatVideo = handler.activity.findViewById<FrameLayout>(R.id.float_video)
                floatVideo.visibility = View.GONE
                val blackCoverRemote = handler.activity.findViewById<View>(R.id.black_coverremote)
                blackCoverRemote.visibility = View.VISIBLE
                val floatAvatar = handler.activity.findViewById<ImageView>(R.id.float_avatar)
                floatAvatar.visibility = View.VISIBLE
                val floatBlurView = handler.activity.findViewById<BlurView>(R.id.floatBlurView)
                floatBlurView.setBlurEnabled(true)
                handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)
            } else {
                val bigVideo = handler.activity.findViewById<FrameLayout>(R.id.big_video)
                bigVideo.visibility = View.GONE
                val bigAvatar = handler.activity.findViewById<ImageView>(R.id.big_avatar)
                bigAvatar.visibility = View.VISIBLE
                val blackCoverAdd = handler.activity.findViewById<View>(R.id.black_coveradd)
                blackCoverAdd.visibility = View.VISIBLE
                val topBlurView = handler.activity.findViewById<BlurView>(R.id.topBlurView)
                topBlurView.setBlurEnabled(true)
                handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
            }
        }
        // Second pass, remote side: it goes to the slot the local side just left, using the same
        // unflipped isMeBig.
        if (handler.activity.remoteVideoEnable) {
            if (handler.activity.isMeBig) {
                val blackCoverAdd = handler.activity.findViewById<View>(R.id.black_coveradd)
                blackCoverAdd.visibility = View.GONE
                val bigAvatar = handler.activity.findViewById<ImageView>(R.id.big_avatar)
                bigAvatar.visibility = View.GONE
                val bigVideo = handler.activity.findViewById<FrameLayout>(R.id.big_video)
                bigVideo.visibility = View.VISIBLE
                handler.activity.findViewById<FrameLayout>(R.id.big_video).removeAllViews()
                val remoteSurface = SurfaceView(handler.activity.baseContext)
                handler.activity.findViewById<FrameLayout>(R.id.big_video).addView(remoteSurface)
                if (handler.activity.mRtcEngine != null) {
                    // The remote stream is bound by mUserId; a null id falls back to uid 0.
                    handler.activity.mRtcEngine!!.setupRemoteVideo(
                        VideoCanvas(
                            remoteSurface,
                            VideoCanvas
                                .RENDER_MODE_HIDDEN,
                            handler.activity.mUserId?.toInt() ?: 0
                        )
                    )
                }
                val topBlurView = handler.activity.findViewById<BlurView>(R.id.topBlurView)
                topBlurView.setBlurEnabled(false)
            } else {
                // The local side was small and has just taken big_video, so the remote feed takes
                // the float slot and is overlaid on top like the local float surface.
                val floatAvatar = handler.activity.findViewById<ImageView>(R.id.float_avatar)
                floatAvatar.visibility = View.GONE
                val blackCoverRemote = handler.activity.findViewById<View>(R.id.black_coverremote)
                blackCoverRemote.visibility = View.GONE
                val floatVideo = handler.activity.findViewById<FrameLayout>(R.id.float_video)
                floatVideo.visibility = View.VISIBLE
                handler.activity.findViewById<FrameLayout>(R.id.float_video).removeAllViews()
                val remoteSurface = SurfaceView(handler.activity.baseContext)
                remoteSurface.setZOrderMediaOverlay(true)
                handler.activity.findViewById<FrameLayout>(R.id.float_video).addView(remoteSurface)
                if (handler.activity.mRtcEngine != null) {
                    handler.activity.mRtcEngine!!.setupRemoteVideo(
                        VideoCanvas(
                            remoteSurface,
                            VideoCanvas
                                .RENDER_MODE_HIDDEN,
                            handler.activity.mUserId?.toInt() ?: 0
                        )
                    )
                }
                val floatBlurView = handler.activity.findViewById<BlurView>(R.id.floatBlurView)
                floatBlurView.setBlurEnabled(false)
            }
        } else {
            if (handler.activity.isMeBig) {
                val bigVideo = handler.activity.findViewById<FrameLayout>(R.id.big_video)
                bigVideo.visibility = View.GONE
                val bigAvatar = handler.activity.findViewById<ImageView>(R.id.big_avatar)
                bigAvatar.visibility = View.VISIBLE
                val blackCoverAdd = handler.activity.findViewById<View>(R.id.black_coveradd)
                blackCoverAdd.visibility = View.VISIBLE
                val topBlurView = handler.activity.findViewById<BlurView>(R.id.topBlurView)
                topBlurView.setBlurEnabled(true)
                handler.activity.findViewById<BlurView>(R.id.topBlurView).setBlurRadius(15f)
            } else {
                val floatVideo = handler.activity.findViewById<FrameLayout>(R.id.float_video)
                floatVideo.visibility = View.GONE
                val floatAvatar = handler.activity.findViewById<ImageView>(R.id.float_avatar)
                floatAvatar.visibility = View.VISIBLE
                val blackCoverRemote = handler.activity.findViewById<View>(R.id.black_coverremote)
                blackCoverRemote.visibility = View.VISIBLE
                val floatBlurView = handler.activity.findViewById<BlurView>(R.id.floatBlurView)
                floatBlurView.setBlurEnabled(true)
                handler.activity.findViewById<BlurView>(R.id.floatBlurView).setBlurRadius(12f)
            }
        }
        // Flipping last keeps both passes on the old value; flipping between them would send local
        // and remote into the same slot.
        handler.activity.isMeBig = !handler.activity.isMeBig
    }
}
