/*
 * Checked-change listener with an empty body; toggling an attached switch runs nothing here.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.CompoundButton

internal object RemindSwitchCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
    }
}
