/*
 * Checked-change listener whose callback ignores every toggle, for switches that should react to
 * nothing.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.CompoundButton

internal object NoOpCheckedChangeListener :CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

    }
}
