/*
 * Checked-change listener whose handler does nothing for any change; its sole state is the
 * AddBlackOwner passed to its constructor.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class AddBlackParseFailNoOpListener implements CompoundButton.OnCheckedChangeListener {
    final AddBlackOwner outer;

    AddBlackParseFailNoOpListener(AddBlackOwner outer) {
        this.outer = outer;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
