/*
 * Switches the call screen to its connected layout once the room is entered. It shows a toast,
 * sets the status texts, hides the caller info, and shows the controls, floating window and cancel
 * button. Because it changes views, it must run on the UI thread.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.kproduce.roundcorners.RoundRelativeLayout
import com.garmetra.saybox.R

class EnterRoomRunnable(
    private val listener: VideoCallActivity.TRTCCloudImplListener,
) : Runnable {

    override fun run() {
        listener.activity.showToastMsg("已接通")
        val smallState = listener.activity.findViewById<TextView>(R.id.small_state)
        smallState.text = "通话中..."
        // float_status may be null, so it is updated only when present. The views found by id
        // below have no such check and are assumed to exist in the layout.
        val floatStatus = listener.activity.float_status
        if (floatStatus != null) {
            floatStatus.text = "正在通话"
        }

        val callingUserinfo = listener.activity.findViewById<LinearLayout>(R.id.calling_userinfo)
        callingUserinfo.visibility = View.GONE
        val callControl = listener.activity.findViewById<LinearLayout>(R.id.call_control)
        callControl.visibility = View.VISIBLE
        val floatContainer = listener.activity.findViewById<RoundRelativeLayout>(R.id.float_container)
        floatContainer.visibility = View.VISIBLE
        val videoCancel = listener.activity.findViewById<LinearLayout>(R.id.video_cancel)
        videoCancel.visibility = View.VISIBLE
    }
}
