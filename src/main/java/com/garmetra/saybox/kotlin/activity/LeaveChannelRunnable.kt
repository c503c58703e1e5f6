/*
 * Leaves the room and then finishes the activity, in that order.
 */
package com.garmetra.saybox.kotlin.activity

internal class LeaveChannelRunnable(private val handler: RtcEventHandler) : Runnable {
    override fun run() {
        handler.activity.exitRoom()
        handler.activity.finish()
    }
}
