/*
 * Handles the channel-leave event by showing the refused-or-busy message in small_state,
 * voice_status and float_status and showing black_cover and the end-call icon. It then calls
 * exitRoom before finishing the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.TextView
import com.garmetra.saybox.R

internal class VideoCallActivityRtcEventHandlerOnLeaveChannel(private val handler: VideoCallActivityRtcEventHandler) :
    Runnable {
    override fun run() {
        handler.activity.findViewById<TextView>(R.id.small_state).text = "对方拒绝或忙线中"
        handler.activity.findViewById<TextView>(R.id.voice_status).text = "对方拒绝或忙线中"
        handler.activity.float_status?.text = "对方拒绝"

        handler.activity.black_cover?.visibility = View.VISIBLE
        handler.activity.end_call_icon?.visibility = View.VISIBLE
        handler.activity.exitRoom()
        handler.activity.finish()
    }

}
