/*
 * Shows an engine error code as a toast on the handler's activity, and for one specific code also
 * leaves the room and closes the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.Toast

import com.garmetra.saybox.utils.CommonUtils

internal class ErrorCodeRunnable(
    private val rtcEventHandler: RtcEventHandler,
    private val err: Int
) : Runnable {
    override fun run() {
        try {
            // Nothing happens unless CommonUtils.isFragmentExist reports true for the activity.
            if (CommonUtils.isFragmentExist(rtcEventHandler.activity)) {
                Toast.makeText(rtcEventHandler.activity, "错误码: $err", Toast.LENGTH_SHORT)
                    .show()
                // Only code 17 exits the room; exitRoom runs before finish.
                if (err == 17) {
                    rtcEventHandler.activity.exitRoom()
                    rtcEventHandler.activity.finish()
                }
            }
        } catch (e: Exception) {
        }
    }
}
