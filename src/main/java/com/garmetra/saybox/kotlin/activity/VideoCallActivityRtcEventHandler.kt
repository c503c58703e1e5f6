package com.garmetra.saybox.kotlin.activity

import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Engine events of the video call. The engine calls back off the main thread, so each event is
 * handed to the activity's UI thread as one of the split-out runnables. The activity's own handler
 * extends this one with its remote-join handling.
 */
open class VideoCallActivityRtcEventHandler(val activity: VideoCallActivity) : IRtcEngineEventHandler() {
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        activity.runOnUiThread(VideoCallActivityRtcEventHandlerOnJoinChannelSuccess(this))
    }

    override fun onLeaveChannel(stats: RtcStats) {
        activity.runOnUiThread(VideoCallActivityRtcEventHandlerOnLeaveChannel(this))
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        activity.runOnUiThread(VideoCallActivityRtcEventHandlerOnNetworkQuality(this, uid, txQuality, rxQuality))
    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        activity.runOnUiThread(UserEnableLocalVideoRunnable(this, uid, enabled))
    }
}
