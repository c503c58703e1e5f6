package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

/**
 * Check-change callback with an empty body, so toggling the switch while it is attached triggers
 * nothing.
 */
class UserManageActivity$12$2 implements CompoundButton.OnCheckedChangeListener {
    final UserManageActivity$12 this$1;

    UserManageActivity$12$2(UserManageActivity$12 this$1) {
        this.this$1 = this$1;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
