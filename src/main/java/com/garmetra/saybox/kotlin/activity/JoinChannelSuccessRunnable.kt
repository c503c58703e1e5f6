/*
 * After the join succeeds, logs the uid, shows the waiting-for-answer text and restarts the
 * activity's countdown timer.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView

import com.garmetra.saybox.R
import com.garmetra.saybox.utils.LogUtils.LogUtil

internal class JoinChannelSuccessRunnable(
    private val handler: RtcEventHandler,
    private val uid: Int
) : Runnable {
    override fun run() {
        // Safe calls skip the cancel and the start when the timer is null.
        handler.activity.countDownTimer?.cancel()
        LogUtil.showLog("VoiceCallActivity onEnterRoom:$uid")
        val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
        voiceStatus.text = "等待对方接受"
        handler.activity.countDownTimer?.start()
    }
}
