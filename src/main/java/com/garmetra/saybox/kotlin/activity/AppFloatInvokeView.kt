/*
 * Fills a floating call window after it is inflated by storing its child views into fields of the
 * owning VideoCallActivity, so the activity can update the same window later. It then decides what
 * the small window shows. If the other side has joined, it shows the remote stream; otherwise it
 * shows the local preview. The remote-video flag or camera mode then chooses between live video
 * and a blurred circular avatar. Last, it binds the black cover's click handling to this object.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.tencent.trtc.TRTCCloudDef

/**
 * The activity is both the source of call state and the holder of the view fields; tag is stored,
 * but invoke does not read it.
 */
class AppFloatInvokeView(val activity: VideoCallActivity, val tag: String): OnInvokeView {

    override fun invoke(view: View) {
        // findViewById returns null when the layout lacks an id, so every later use of these
        // fields goes through safe calls.
        activity.float_smallavatar = view.findViewById(R.id.float_smallavatar)
        activity.float_smallblurView = view.findViewById(R.id.float_smallblurView)
        activity.float_smallvideo = view.findViewById(R.id.float_smallvideo)
        activity.float_status = view.findViewById(R.id.float_status)
        activity.black_cover = view.findViewById(R.id.black_cover)
        activity.end_call_icon = view.findViewById(R.id.end_call_icon)
        if (activity.isTargetJoin) {
            activity.float_status?.setText("正在通话")
            // With no TRTC client, only the status text changes and the views keep their inflated
            // visibility.
            if (activity.mTRTCCloud != null) {
                if (activity.remoteVideoEnable) {
                    // 显示对方视频
                    activity.float_smallavatar?.visibility = View.GONE //小头像隐藏
                    activity.float_smallvideo?.visibility = View.VISIBLE //小视频显示
                    // The remote user's stream renders into the small video view, so the avatar is
                    // hidden and blur is switched off.
                    activity.mTRTCCloud!!.startRemoteView(activity.mUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL, activity.float_smallvideo) //开启对方视频
                    activity.float_smallblurView?.setBlurEnabled(false)
                } else {
                    // 显示对方头像
                    activity.float_smallvideo?.visibility = View.GONE //小视频隐藏
                    // The check backs the non-null assertion in into(); the avatar is
                    // circle-cropped, with a circular thumbnail shown first, and cached in memory
                    // and on disk.
                    if (activity.float_smallavatar != null){
                        Glide.with(activity)
                            .load(activity.avatarRes)
                            .apply(RequestOptions.circleCropTransform())
                            .thumbnail(CommonUtils.loadCircleTransform(activity, R.mipmap.icon_test))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(activity.float_smallavatar!!)
                    }
                    activity.float_smallavatar?.visibility = View.VISIBLE //小头像显示
                    activity.mTRTCCloud?.stopRemoteView(activity.mUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) //关闭对方视频
                    activity.float_smallblurView?.setBlurEnabled(true)
                    activity.float_smallblurView?.setBlurRadius(15F)
                }
            }
        } else {
            activity.float_status?.setText("等待接听")
            if (activity.mTRTCCloud != null) {
                // Before the other side joins, camera mode previews our own camera, front or back
                // according to mIsFrontCamera.
                if (activity.isCamera) {  //开启本地视频模式
                    // 显示本地视频
                    activity.float_smallavatar?.visibility = View.GONE //小头像隐藏
                    activity.black_cover?.visibility = View.VISIBLE
                    activity.float_smallvideo?.visibility = View.VISIBLE //小视频显示
                    activity.mTRTCCloud?.startLocalPreview(activity.mIsFrontCamera, activity.float_smallvideo) //开启本地视频
                    activity.float_smallblurView?.setBlurEnabled(false)
                } else {   //开启本地语音模式
                    // 显示本地头像
                    activity.float_smallvideo?.visibility = View.GONE //小视频隐藏
                    // Voice mode loads our own avatar from the preferences key user_avatar.
                    if (activity.float_smallavatar != null){
                        Glide.with(activity)
                            .load(PreferencesUtils.getString(activity, "user_avatar", ""))
                            .apply(RequestOptions.circleCropTransform())
                            .thumbnail(CommonUtils.loadCircleTransform(activity, R.mipmap.icon_test))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(activity.float_smallavatar!!)
                    }
                    activity.float_smallavatar?.visibility = View.VISIBLE //小头像显示
                    activity.black_cover?.visibility = View.VISIBLE
                    activity.mTRTCCloud?.stopRemoteView(activity.mUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) //关闭对方视频
                    activity.float_smallblurView?.setBlurEnabled(true)
                    activity.float_smallblurView?.setBlurRadius(15F)
                }
            }
        }
        // This runs in every branch, even without a TRTC client, so a found cover always gets the
        // listener.
        activity.black_cover?.setOnClickListener(AppFloatClickListener(this))
    }
}
