/*
 * Destroys the shared Agora RtcEngine instance when run.
 */
package com.garmetra.saybox.kotlin.activity

import io.agora.rtc2.RtcEngine

internal object ExitRoomTask : Runnable {
    override fun run() {
        RtcEngine.destroy()
    }
}
