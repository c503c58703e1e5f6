/*
 * Forwards a switch's state to the activity, posting 1 when it is checked (profile visible) and 0
 * when it is unchecked.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.CompoundButton

class ProfileShowCheckedListener(private val observer: WapHomeInfoObserver) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // 资料可见
            observer.activity.postSwitchProfileShow(1)
        } else {
            observer.activity.postSwitchProfileShow(0)
        }
    }
}
