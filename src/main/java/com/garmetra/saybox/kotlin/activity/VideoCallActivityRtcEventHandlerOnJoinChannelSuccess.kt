/*
 * Runs once the local side has joined the call channel, updating call state and UI differently for
 * a call placed from this activity and a call being answered. It marks the app as in a call and
 * cancels both countdown timers. An outgoing call restarts countDownTimer and shows waiting text.
 * An incoming call sets isTargetJoin, stops mMediaPlayer, drops both timers, shows a connecting
 * state, swaps in the in-call controls one second later and starts the ticker at once. All state
 * it reads or changes lives on handler.activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.kproduce.roundcorners.RoundRelativeLayout
import com.garmetra.saybox.R
import com.garmetra.saybox.common.AppContext

internal class VideoCallActivityRtcEventHandlerOnJoinChannelSuccess(private val handler: VideoCallActivityRtcEventHandler) :
    Runnable {
    override fun run() {

        //判断正在通话
        AppContext.getInstance().setIsCalling(1)
        //加入成功取消倒计时
        handler.activity.countDownTimer?.cancel()
        handler.activity.countDownLostTimer?.cancel()
        // fromType defaults to 0 when the extra is absent, so a launch without it is handled as an
        // outgoing call that waits for the other party.
        if (handler.activity.intent.getIntExtra("fromType", 0) == 0) {
            //拨打的
            //显示状态等待接听
            handler.activity.findViewById<TextView>(R.id.small_state).text = "正在等待对方接受邀请..."
            //倒计时操作
            handler.activity.countDownTimer?.start()
            handler.activity.float_status?.text = "等待接听"

        } else {
            //接收的 显示操作UI
            handler.activity.findViewById<RelativeLayout>(R.id.switch_camera).visibility = View.VISIBLE
            handler.activity.findViewById<LinearLayout>(R.id.switch_voice).visibility = View.GONE
            handler.activity.findViewById<LinearLayout>(R.id.becalled_btn).visibility = View.GONE
            // The network-quality handler reads isTargetJoin to choose in-call text over waiting
            // text, so it must be set before those reports arrive.
            handler.activity.isTargetJoin = true
            handler.activity.mMediaPlayer?.stop()
            //倒计时操作
            handler.activity.countDownTimer?.cancel()
            // After the timers are set to null, every later ?. call on them does nothing, so no
            // countdown can fire on an answered call.
            handler.activity.countDownTimer = null
            handler.activity.countDownLostTimer?.cancel()
            handler.activity.countDownLostTimer = null

            handler.activity.findViewById<TextView>(R.id.small_state).text = "连接中..."
            // The in-call layout is applied 1000 ms later through small_state's post queue.
            // startTicker below runs immediately, so the ticker is already counting while the
            // connecting text is still shown.
            handler.activity.findViewById<TextView>(R.id.small_state)
                .postDelayed({
                    //对方已接收
                    handler.activity.showToastMsg("已接通")
                    handler.activity.findViewById<TextView>(R.id.small_state).text = "通话中..."
                    handler.activity.float_status?.text = "正在通话"
                    handler.activity.findViewById<LinearLayout>(R.id.calling_userinfo).visibility = View.GONE
                    //底部控制栏
                    handler.activity.findViewById<LinearLayout>(R.id.call_control).visibility = View.VISIBLE
                    //启用浮窗
                    handler.activity.findViewById<RoundRelativeLayout>(R.id.float_container).visibility = View.VISIBLE
                    //显示返回
                    handler.activity.findViewById<LinearLayout>(R.id.video_cancel).visibility = View.VISIBLE

                }, 1000)

            //开始计时
            handler.activity.startTicker()
        }
    }

}
