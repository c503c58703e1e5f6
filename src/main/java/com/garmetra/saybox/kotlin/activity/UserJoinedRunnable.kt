/*
 * Moves the call into the connected state when the remote user joins. It marks the target as
 * joined, stops the media player and drops the countdown timer. It shows the connecting text, then
 * after one second switches to the in-call text with a toast, and starts the ticker.
 */
package com.garmetra.saybox.kotlin.activity

import android.util.Log
import android.widget.TextView

import com.garmetra.saybox.R

internal class UserJoinedRunnable(private val handler: RtcEventHandler, private val uid: Int) :
    Runnable {
    override fun run() {
        handler.activity.isTargetJoin = true
        if (handler.activity.mMediaPlayer != null) {
            handler.activity.mMediaPlayer!!.stop()
        }
        if (handler.activity.countDownTimer!= null) {
            handler.activity.countDownTimer!!.cancel()
        }
        // Once this is null, the later countDownTimer?.start() in the join-success runnable does
        // nothing.
        handler.activity.countDownTimer = null
        Log.d(handler.activity.TAG, "onRemoteUserEnterRoom userId $uid")
        val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
        voiceStatus.text = "连接中..."
        handler.activity.findViewById<TextView>(R.id.voice_status).postDelayed({
            handler.activity.showToastMsg("已接通")
            val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
            voiceStatus.text = "正在通话中..."
        }, 1000)
        handler.activity.startTicker()
    }
}
