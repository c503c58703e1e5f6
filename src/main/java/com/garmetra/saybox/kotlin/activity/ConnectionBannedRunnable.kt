/*
 * Starts the activity's countdown timer, logs the lost connection and sets the voice_status view
 * to a disconnection message, all read through the handler's activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView

import com.garmetra.saybox.R
import com.garmetra.saybox.utils.LogUtils.LogUtil

internal class ConnectionBannedRunnable(private val handler: RtcEventHandler) : Runnable {
    override fun run() {
        handler.activity.countDownTimer?.start()
        LogUtil.showLog("onExitRoom onConnectionLost")
        val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
        voiceStatus.text = "连接断开..."
    }
}
