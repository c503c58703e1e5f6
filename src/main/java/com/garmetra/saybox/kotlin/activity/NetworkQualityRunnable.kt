/*
 * Turns one quality report into voice_status text. The uid picks the branch: the saved user_id,
 * the intent's userId, or "0" for the local side. Any other uid changes nothing. In the first two
 * branches, a tx or rx value of 0 or of 5 and above shows a poor-network message.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView

import com.garmetra.saybox.R
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

internal class NetworkQualityRunnable(
    private val handler: RtcEventHandler,
    private val uid: Int,
    private val txQuality: Int,
    private val rxQuality: Int
) : Runnable {
    override fun run() {
        if (uid.toString() == PreferencesUtils.getString(handler.activity, "user_id", "")) {
            if (txQuality == 0 || rxQuality == 0 || txQuality >= 5 || rxQuality >= 5) {
                val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
                voiceStatus.text = "当前网络环境较差"
            } else {
                // With good quality and the peer not yet joined, the label is left unchanged.
                if (handler.activity.isTargetJoin) {
                    val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
                    voiceStatus.text = "正在通话中..."
                }
            }
        } else if (uid.toString() == handler.activity.intent.getStringExtra("userId")) {
            if (txQuality == 0 || rxQuality == 0 || txQuality >= 5 || rxQuality >= 5) {
                val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
                voiceStatus.text = "对方网络环境较差"
            } else {
                if (handler.activity.isTargetJoin) {
                    val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
                    voiceStatus.text = "正在通话中..."
                }
            }
        } else if (uid.toString() == "0") { // 自己本地的
            // For the local report, losing network connectivity takes priority over the quality
            // numbers.
            if (!CommonUtils.isNetworkAvailable(handler.activity)) {
                val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
                voiceStatus.text = "当前网络环境较差"
            } else if (handler.activity.isTargetJoin) { // 已通话中判断
                // Once connected, a bad value on either side shows the poor-call text rather than
                // the poor-network text.
                if (txQuality == 0 || rxQuality == 0 || txQuality >= 5 || rxQuality >= 5) {
                    val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
                    voiceStatus.text = "通话不佳"
                } else {
                    val voiceStatus =
                        handler.activity.findViewById<TextView>(R.id.voice_status)
                    voiceStatus.text = "正在通话中..."
                }
            } else {
                // Before the peer joins, only tx is checked. For example, tx 3 with rx 6 still
                // shows the dialing text.
                if (txQuality == 0 || txQuality >= 5) {
                    val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
                    voiceStatus.text = "当前网络环境较差"
                } else {
                    val voiceStatus = handler.activity.findViewById<TextView>(R.id.voice_status)
                    voiceStatus.text = "正在拨打中…"
                }
            }
        }
    }
}
