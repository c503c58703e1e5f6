/*
 * Counts down with no per-tick work; on expiry it posts voice state 4, shows a disconnected toast,
 * exits the room and finishes the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.CountDownTimer

//通话结束
class CallEndTimer(private var handler: VideoCallInitConsumer, millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        handler.activity.postUpdateVoiceState(4)
        handler.activity.showToastMsg("通话已断开")
        handler.activity.exitRoom()
        handler.activity.finish()
    }
}
