/*
 * On click, shows a call-ended toast, posts voice state 4 and finishes the activity, without
 * calling exitRoom.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

class EndCallClickListener(private var handler: VideoCallInitConsumer) : View.OnClickListener {

    override fun onClick(view: View) {
        handler.activity.showToastMsg("通话结束")
        handler.activity.postUpdateVoiceState(4)
        handler.activity.finish()
    }
}
