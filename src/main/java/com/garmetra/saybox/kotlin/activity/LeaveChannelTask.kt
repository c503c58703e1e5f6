/*
 * Leaves the room through the activity's exitRoom, then finishes the activity.
 */
package com.garmetra.saybox.kotlin.activity

internal class LeaveChannelTask(private val handler: RtcEventHandler) : Runnable {
    override fun run() {
        handler.activity.exitRoom()
        handler.activity.finish()
    }
}
