/*
 * Shows an error code to the user as a short toast, and for one code also leaves the call and
 * closes the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.Toast

import com.garmetra.saybox.utils.CommonUtils

internal class ErrorRunnable(private val handler: RtcEventHandler, private val err: Int) : Runnable {
    override fun run() {
        // If this check fails, neither the toast nor the exit runs.
        if (CommonUtils.isFragmentExist(handler.activity)) {
            Toast.makeText(handler.activity, "错误码: $err", Toast.LENGTH_SHORT).show()
            when (err) {
                // joining the channel was rejected: leave the call
                17 -> {
                    handler.activity.exitRoom()
                    handler.activity.finish()
                }
            }
        }
    }
}
