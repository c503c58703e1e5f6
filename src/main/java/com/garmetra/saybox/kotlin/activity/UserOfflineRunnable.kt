/*
 * Toasts that the peer hung up, then exits the room and finishes unless the activity is already
 * destroyed.
 */
package com.garmetra.saybox.kotlin.activity

internal class UserOfflineRunnable(private val handler: RtcEventHandler) : Runnable {
    override fun run() {
        handler.activity.showToastMsg("对方已挂断，通话结束")
        if (!handler.activity.isDestroyed) {
            handler.activity.exitRoom()
            handler.activity.finish()
        }
    }
}
