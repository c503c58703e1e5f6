/*
 * On click, accepts the incoming call and then enters the room, always in that order.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

class AcceptClickListener(private var handler: VideoCallInitConsumer) : View.OnClickListener {

    override fun onClick(view: View) {
        handler.activity.acceptCall()
        handler.activity.enterRoom()
    }
}
