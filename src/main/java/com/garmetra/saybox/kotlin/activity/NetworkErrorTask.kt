/*
 * Shows the error code in a short toast while the activity is still present, and for code 17 also
 * exits the room and closes the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.Toast

import com.garmetra.saybox.utils.CommonUtils

internal class NetworkErrorTask(
    private val handler: RtcEventHandler,
    private val err: Int
) : Runnable {
    override fun run() {
        // If isFragmentExist returns false for the activity, the error is dropped with no toast
        // and no exit.
        if (CommonUtils.isFragmentExist(handler.activity)) {
            Toast.makeText(handler.activity, "错误码: $err", Toast.LENGTH_SHORT).show()
            if (err == 17) {
                handler.activity.exitRoom()
                handler.activity.finish()
            }
        }
    }
}
