/*
 * Checked-change listener that ignores every switch change; its sole state is the
 * BlackConfirmOwner passed to its constructor.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class BlackCancelNoOpListener implements CompoundButton.OnCheckedChangeListener {
    final BlackConfirmOwner outer;

    BlackCancelNoOpListener(BlackConfirmOwner outer) {
        this.outer = outer;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
