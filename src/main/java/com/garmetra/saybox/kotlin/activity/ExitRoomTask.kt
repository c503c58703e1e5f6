/*
 * When run, destroys the RtcEngine through its static destroy call.
 */
package com.garmetra.saybox.kotlin.activity

import io.agora.rtc2.RtcEngine

internal object ExitRoomTask : Runnable {
        override fun run() {
            RtcEngine.destroy()
        }
    }
