/*
 * Puts the call screen into a disconnected state: both status labels and the floating label, when
 * it exists, show the disconnect text.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView

import com.garmetra.saybox.R

internal class ConnectionBannedRunnable(
    private val rtcEventHandler: RtcEventHandler
) : Runnable {
    override fun run() {
        rtcEventHandler.activity.findViewById<TextView>(R.id.small_state).setText("连接断开...")
        rtcEventHandler.activity.findViewById<TextView>(R.id.voice_status).setText("连接断开...")
        if (rtcEventHandler.activity.float_status != null) {
            rtcEventHandler.activity.float_status!!.setText("连接断开")
        }
        // The no-connection timer is started only when the activity has one.
        if (rtcEventHandler.activity.countDownTimerNoCon != null) {
            rtcEventHandler.activity.countDownTimerNoCon!!.start()
        }
    }
}
