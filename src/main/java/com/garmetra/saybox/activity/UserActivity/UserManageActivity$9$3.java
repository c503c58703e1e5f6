/*
 * Checked-change listener whose handler ignores every change; it only holds its enclosing
 * UserManageActivity$9 instance.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class UserManageActivity$9$3 implements CompoundButton.OnCheckedChangeListener {
    final UserManageActivity$9 this$1;

    UserManageActivity$9$3(UserManageActivity$9 this$1) {
        this.this$1 = this$1;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
