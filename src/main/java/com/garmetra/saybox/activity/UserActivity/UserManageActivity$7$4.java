/*
 * Checked-change listener that turns the switch state into a string flag and passes it to the
 * activity's postForbiddenIt.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class UserManageActivity$7$4 implements CompoundButton.OnCheckedChangeListener {
    final UserManageActivity$7 this$1;

    UserManageActivity$7$4(UserManageActivity$7 this$1) {
        this.this$1 = this$1;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked gives "1" and unchecked gives "0"; a programmatic setChecked that changes the
        // state also lands here.
        if (isChecked) {
            this.this$1.this$0.postForbiddenIt("1");
        } else {
            this.this$1.this$0.postForbiddenIt("0");
        }

    }
}
