package com.garmetra.saybox.kotlin.activity

import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Engine events of the answering side. The engine calls back off the main thread, so each event
 * is handed to the activity's UI thread as one of the split-out tasks.
 */
class RtcEventHandler(val activity: VoiceAnswerActivity) : IRtcEngineEventHandler() {
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        activity.runOnUiThread(JoinSuccessTask(this, uid))
    }

    override fun onLeaveChannel(stats: RtcStats) {
        activity.runOnUiThread(LeaveChannelTask(this))
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        activity.runOnUiThread(UserOfflineRunnable(this))
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        activity.runOnUiThread(NetworkQualityTask(this, uid, txQuality, rxQuality))
    }

    override fun onConnectionInterrupted() {
        activity.runOnUiThread(ConnectionInterruptedTask(this))
    }

    override fun onConnectionBanned() {
        activity.runOnUiThread(ConnectionBannedTask(this))
    }

    override fun onConnectionLost() {
        activity.runOnUiThread(ConnectionLostTask(this))
    }

    override fun onError(err: Int) {
        activity.runOnUiThread(NetworkErrorTask(this, err))
    }
}
