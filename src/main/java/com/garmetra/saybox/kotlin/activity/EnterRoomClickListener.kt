/*
 * Forwards a tap on any view it is set on to the owner activity's enterRoom.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

class EnterRoomClickListener(private val owner: InitViewHandler) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.activity.enterRoom()
    }
}
