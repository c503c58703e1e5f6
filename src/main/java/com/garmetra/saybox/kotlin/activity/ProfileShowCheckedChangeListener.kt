/*
 * Forwards a switch toggle to the activity held by the given WapHomeInfoObserver, calling
 * postSwitchProfileShow with 1 when checked and 0 when unchecked.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.CompoundButton

internal class ProfileShowCheckedChangeListener(    private val observer: WapHomeInfoObserver):CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            //显示
            observer.activity
                .postSwitchProfileShow(1)
        } else {
            //隐藏
            observer.activity
                .postSwitchProfileShow(0)
        }
    }

}
