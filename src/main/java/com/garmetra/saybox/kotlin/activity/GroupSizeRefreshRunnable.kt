/*
 * Asks the handler's activity to re-fetch group size info when run.
 */
package com.garmetra.saybox.kotlin.activity

class GroupSizeRefreshRunnable(private val handler: GroupSizeHandler) : Runnable{
    override fun run() {
        handler.activity.getGroupSizeInfo()
    }
}
