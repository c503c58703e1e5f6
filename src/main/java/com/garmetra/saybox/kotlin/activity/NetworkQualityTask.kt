/*
 * Turns network quality reports into call status text. It compares the reported uid with three ids
 * in order: the stored local user_id, the caller's "userId" intent extra, then "0". Quality counts
 * as good only when both tx and rx values are non-zero and below 5. For example, tx 2 with rx 3 is
 * good, while tx 0 or rx 5 is poor. A uid that matches none of the three leaves the label
 * unchanged.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView

import com.garmetra.saybox.R
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

internal class NetworkQualityTask(
    private val handler: RtcEventHandler,
    private val uid: Int,
    private val txQuality: Int,
    private val rxQuality: Int
) : Runnable {
    override fun run() {
        // The local user is checked first, so if a uid matches both stored ids, the local message
        // wins.
        if (uid.toString() == PreferencesUtils.getString(handler.activity, "user_id", "")) {
            if (txQuality != 0 && rxQuality != 0 && txQuality < 5 && rxQuality < 5) {
                handler.activity.findViewById<TextView>(R.id.voice_status).text = "正在通话中..."
            } else {
                handler.activity.findViewById<TextView>(R.id.voice_status).text = "当前网络环境较差"
            }
        } else if (uid.toString() == handler.activity.intent.getStringExtra("userId")) {
            if (txQuality != 0 && rxQuality != 0 && txQuality < 5 && rxQuality < 5) {
                handler.activity.findViewById<TextView>(R.id.voice_status).text = "正在通话中..."
            } else {
                handler.activity.findViewById<TextView>(R.id.voice_status).text = "对方网络环境较差"
            }
        } else if (uid.toString() == "0") {
            if (!CommonUtils.isNetworkAvailable(handler.activity)) {                                     //无网络
                handler.activity.findViewById<TextView>(R.id.voice_status).text = "当前网络环境较差"
            } else {                                                                        //有网络
                if (handler.activity.isTargetJoin) {                                                            //对方已加入
                    if (txQuality != 0 && rxQuality != 0 && txQuality < 5 && rxQuality < 5) {
                        handler.activity.findViewById<TextView>(R.id.voice_status).text = "正在通话中..."
                    } else {
                        handler.activity.findViewById<TextView>(R.id.voice_status).text = "通话不佳"
                    }
                } else {                                                                        //对方未加入
                    // Before the other party joins, only txQuality is tested; for example, tx 3
                    // shows the invite text whatever rx is.
                    if (txQuality == 0 || txQuality >= 5) {
                        handler.activity.findViewById<TextView>(R.id.voice_status).text = "当前网络环境较差"
                    } else {
                        handler.activity.findViewById<TextView>(R.id.voice_status).text = "邀请您进行语音通话..."
                    }
                }
            }
        }
    }
}
