/*
 * Counts down the wait for an answer, showing a one-time hint late in the wait; on expiry it posts
 * voice state 3, toasts no answer, exits the room and finishes.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.CountDownTimer
import android.widget.TextView
import com.garmetra.saybox.R

//呼叫等待超时倒计时
class RingTimeoutTimer(private var handler: VideoCallInitConsumer, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        //剩余30秒时提示一次对方暂时无法接通
        if (millisUntilFinished <= 30 * 1000 && !handler.activity.isFirstLost) {
            handler.activity.isFirstLost = true
            val tv = handler.activity.findViewById<TextView>(R.id.small_state)
            tv.text = "对方暂时无法接通，请您稍后再试。"
        }
    }

    override fun onFinish() {
        handler.activity.postUpdateVoiceState(3)
        handler.activity.showToastMsg("对方无应答")
        handler.activity.exitRoom()
        handler.activity.finish()
    }
}
