/*
 * Shows a disconnection message in the call status label, then starts the activity's countdown
 * timer if the activity currently holds one.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.CountDownTimer
import android.widget.TextView

import com.garmetra.saybox.R

internal class ConnectionInterruptedTask(private val handler: RtcEventHandler) : Runnable {
    override fun run() {
        handler.activity.findViewById<TextView>(R.id.voice_status).text = "连接断开..."
        val countDownTimer: CountDownTimer? = handler.activity.countDownTimer
        countDownTimer?.start()
    }
}
