/*
 * Ends the call when the countdown expires. It reports voice state 4, shows a disconnect toast,
 * leaves the room and closes the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.CountDownTimer

//有问题计时
class CallCountDownTimer(private val owner: InitViewHandler, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        owner.activity.postUpdateVoiceState(4)
        owner.activity.showToastMsg("通话已断开")
        owner.activity.exitRoom()
        owner.activity.finish()
    }
    /**
     * Ticks do nothing, so only expiry has any effect.
     */
    override fun onTick(millisUntilFinished: Long) {

    }
}
