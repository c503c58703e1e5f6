/*
 * Switches the call screen to its connected layout when the remote user joins. It shows a toast,
 * sets the status texts, hides the caller info, and shows the controls and floating window. Unlike
 * EnterRoomRunnable, it leaves the cancel button alone and wraps everything in a catch that logs
 * errors instead of letting them propagate.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.kproduce.roundcorners.RoundRelativeLayout
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.LogUtils.LogUtil

class RemoteUserEnterRoomRunnable(
    private val listener: VideoCallActivity.TRTCCloudImplListener,
) : Runnable {

    override fun run() {
        try {
            listener.activity.showToastMsg("已接通")
            val smallState = listener.activity.findViewById<TextView>(R.id.small_state)
            smallState.text = "通话中..."
            // float_status is null-checked here, but the views looked up by id are used without a
            // check.
            val floatStatus = listener.activity.float_status
            if (floatStatus != null) {
                floatStatus.text = "正在通话"
            }
            val callControl = listener.activity.findViewById<LinearLayout>(R.id.call_control)
            callControl.visibility = View.VISIBLE
            val callingUserinfo = listener.activity.findViewById<LinearLayout>(R.id.calling_userinfo)
            callingUserinfo.visibility = View.GONE
            val callControlAgain = listener.activity.findViewById<LinearLayout>(R.id.call_control)
            callControlAgain.visibility = View.VISIBLE
            val floatContainer = listener.activity.findViewById<RoundRelativeLayout>(R.id.float_container)
            floatContainer.visibility = View.VISIBLE
        } catch (e: Exception) {
            LogUtil.showLog("onRemoteUserEnterRoom回调异常11:" + e.toString())
        }
    }
}
