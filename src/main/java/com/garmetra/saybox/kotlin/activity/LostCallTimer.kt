/*
 * Waits for the other side to answer. Once 30 seconds or fewer remain, it shows an unreachable
 * hint one time. On expiry it reports voice state 3, leaves the room and closes the activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.os.CountDownTimer
import android.widget.TextView

import com.garmetra.saybox.R

class LostCallTimer(private val owner: InitViewHandler, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // For example, with a 60000 ms timer and a 1000 ms interval, the hint appears on the first
        // tick at or below 30000 ms left.
        if (millisUntilFinished <= 30 * 1000) {
            // The activity's isFirstLost flag makes later ticks skip setting the text again.
            if (!owner.activity.isFirstLost) {
                owner.activity.isFirstLost = true
                val smallState = owner.activity.findViewById<TextView>(R.id.small_state)
                smallState.text = "对方暂时无法接通，请您稍后再试。"
            }
        }
    }

    override fun onFinish() {
        owner.activity.postUpdateVoiceState(3)
        owner.activity.showToastMsg("对方无应答")
        owner.activity.exitRoom()
        owner.activity.finish()
    }
}
