/*
 * Moves the call screen into the connected state after a join succeeds. It marks the app as
 * calling, stops the countdown timer and the media player, records that the other party joined,
 * swaps the waiting views for the in-call views, and starts the activity's ticker. The status
 * label shows a connecting message and changes to an in-call message one second later.
 */
package com.garmetra.saybox.kotlin.activity

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.garmetra.saybox.R
import com.garmetra.saybox.common.AppContext
import com.garmetra.saybox.utils.LogUtils.LogUtil

internal class JoinSuccessTask(
    private val handler: RtcEventHandler,
    private val uid: Int
) : Runnable {
    override fun run() {
        AppContext.getInstance().setIsCalling(1)
        val countDownTimer: CountDownTimer? = handler.activity.countDownTimer
        // Cancelling the countdown stops the timeout that the disconnection tasks start.
        countDownTimer?.cancel()
        val mediaPlayer: MediaPlayer? = handler.activity.mMediaPlayer
        mediaPlayer?.stop()

        LogUtil.showLog("VoiceAnswerActivity onEnterRoom:$uid")
        // NetworkQualityTask reads isTargetJoin in its uid 0 branch to choose between in-call text
        // and invite text.
        handler.activity.isTargetJoin = true
        handler.activity.findViewById<Group>(R.id.voice_group).visibility = View.GONE
        handler.activity.findViewById<Group>(R.id.voicing_group).visibility = View.VISIBLE
        handler.activity.findViewById<TextView>(R.id.voice_status).text = "连接中..."
        // The 1000 ms delay is posted on the label itself, so the text changes one second after
        // this runs.
        handler.activity.findViewById<TextView>(R.id.voice_status).postDelayed({
            handler.activity.findViewById<TextView>(R.id.voice_status).text = "正在通话中..."
        }, 1000)
        handler.activity.startTicker()
    }
}
