/*
 * On click, closes the call screen: if the other side has joined it only toasts, otherwise it
 * posts voice state 2 first.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

class CancelCallClickListener(private var handler: VideoCallInitConsumer) : View.OnClickListener {

    override fun onClick(view: View) {
        if (handler.activity.isTargetJoin)
            handler.activity.showToastMsg("通话结束")
        else {
            handler.activity.postUpdateVoiceState(2)
            handler.activity.showToastMsg("通话已取消")
        }
        // Finish runs on both branches, after the toast.
        handler.activity.finish()
    }
}
