/*
 * Turns one network-quality report (a uid with uplink txQuality and downlink rxQuality) into
 * status text in small_state, voice_status and float_status. The uid is compared first with the
 * stored "user_id" preference, then with activity.mUserId, and any other uid falls back to a
 * device-connectivity check. A report is good only when the checked qualities are nonzero and
 * below 5. Good reports show in-call text when isTargetJoin is set and waiting text otherwise, and
 * bad ones show a poor-network message naming either this side or the other party. Any exception
 * is only logged.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

internal class VideoCallActivityRtcEventHandlerOnNetworkQuality(
    private val handler: VideoCallActivityRtcEventHandler,
    private val uid: Int,
    private val txQuality: Int,
    private val rxQuality: Int
) :
    Runnable {
    override fun run() {
        try {
            // A uid that matches the stored user_id is treated as the local user, so a bad result
            // here blames the current network.
            if (uid.toString() == PreferencesUtils.getString(handler.activity, "user_id", "")) {
                // Both directions must fall in 1..4. For example, tx=2 and rx=3 pass, while tx=0
                // or rx=5 fails and shows the poor-network text.
                if (txQuality != 0 && rxQuality != 0 && txQuality < 5 && rxQuality < 5) {
                    if (handler.activity.isTargetJoin) {
                        handler.activity.findViewById<TextView>(R.id.small_state).text = "通话中..."
                        handler.activity.float_status?.text = "正在通话"
                        handler.activity.findViewById<TextView>(R.id.voice_status).text = "通话中..."
                    } else {
                        handler.activity.findViewById<TextView>(R.id.small_state).text = "正在等待对方接受邀请..."
                        handler.activity.float_status?.text = "等待接听"
                        handler.activity.findViewById<TextView>(R.id.voice_status).text = "正在等待对方接受邀请..."
                    }

                } else {
                    handler.activity.findViewById<TextView>(R.id.small_state).text = "当前网络环境较差"
                    handler.activity.findViewById<TextView>(R.id.voice_status).text = "当前网络环境较差"
                    handler.activity.float_status?.text = "当前网络环境较差"
                }
            } else if (uid.toString() == handler.activity.mUserId) {
                if (txQuality != 0 && rxQuality != 0 && txQuality < 5 && rxQuality < 5) {
                    if (handler.activity.isTargetJoin) {
                        handler.activity.findViewById<TextView>(R.id.small_state).text = "通话中..."
                        handler.activity.float_status?.text = "正在通话"
                        handler.activity.findViewById<TextView>(R.id.voice_status).text = "通话中..."
                    } else {
                        handler.activity.findViewById<TextView>(R.id.small_state).text = "正在等待对方接受邀请..."
                        handler.activity.float_status?.text = "等待接听"
                        handler.activity.findViewById<TextView>(R.id.voice_status).text = "正在等待对方接受邀请..."
                    }
                } else {
                    handler.activity.findViewById<TextView>(R.id.small_state).text = "对方网络环境较差"
                    handler.activity.findViewById<TextView>(R.id.voice_status).text = "对方网络环境较差"
                    handler.activity.float_status?.text = "对方网络环境较差"
                }
            } else {
                //判断网络
                if (!CommonUtils.isNetworkAvailable(handler.activity)) {
                    handler.activity.findViewById<TextView>(R.id.small_state).text = "当前网络环境较差"
                    handler.activity.findViewById<TextView>(R.id.voice_status).text = "当前网络环境较差"
                    handler.activity.float_status?.text = "当前网络环境较差"
                } else { //有网络，判断对方是否在线
                    if (handler.activity.isTargetJoin) {
                        // Once the target has joined, both directions must be in 1..4 to keep
                        // showing in-call text. For example, tx=1 and rx=6 shows the poor-network
                        // text.
                        if (txQuality != 0 && rxQuality != 0 && txQuality < 5 && rxQuality < 5) {
                            if (handler.activity.isTargetJoin) {
                                handler.activity.findViewById<TextView>(R.id.small_state).text = "通话中..."
                                handler.activity.float_status?.text = "正在通话"
                                handler.activity.findViewById<TextView>(R.id.voice_status).text = "通话中..."
                            } else {
                                handler.activity.findViewById<TextView>(R.id.small_state).text =
                                    "正在等待对方接受邀请..."
                                handler.activity.float_status?.text = "等待接听"
                                handler.activity.findViewById<TextView>(R.id.voice_status).text =
                                    "正在等待对方接受邀请..."
                            }

                        } else {
                            handler.activity.findViewById<TextView>(R.id.small_state).text = "当前网络环境较差"
                            handler.activity.findViewById<TextView>(R.id.voice_status).text = "当前网络环境较差"
                            handler.activity.float_status?.text = "当前网络环境较差"
                        }
                    } else {
                        // Before the target joins, only txQuality is checked. For example, tx=3
                        // and rx=0 still counts as good, and because isTargetJoin is false the
                        // waiting text is shown.
                        if (txQuality != 0 && txQuality < 5) {
                            if (handler.activity.isTargetJoin) {
                                handler.activity.findViewById<TextView>(R.id.small_state).text = "通话中..."
                                handler.activity.float_status?.text = "正在通话"
                                handler.activity.findViewById<TextView>(R.id.voice_status).text = "通话中..."
                            } else {
                                handler.activity.findViewById<TextView>(R.id.small_state).text =
                                    "正在等待对方接受邀请..."
                                handler.activity.float_status?.text = "等待接听"
                                handler.activity.findViewById<TextView>(R.id.voice_status).text =
                                    "正在等待对方接受邀请..."
                            }

                        } else {
                            handler.activity.findViewById<TextView>(R.id.small_state).text = "当前网络环境较差"
                            handler.activity.findViewById<TextView>(R.id.voice_status).text = "当前网络环境较差"
                            handler.activity.float_status?.text = "当前网络环境较差"
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Exceptions are caught and logged. One example is a null from findViewById when a
            // view is missing from the layout. Any text set before the failure stays as it was.
            LogUtil.showLog("onNetworkQuality回调异常:$e")
        }

    }

}
