package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

/**
 * Check-change callback with an empty body, so toggling the switch while it is attached triggers
 * nothing.
 */
class UserManageActivity$6$1$1 implements CompoundButton.OnCheckedChangeListener {
    final UserManageActivity$6$1 this$2;

    UserManageActivity$6$1$1(UserManageActivity$6$1 this$2) {
        this.this$2 = this$2;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
