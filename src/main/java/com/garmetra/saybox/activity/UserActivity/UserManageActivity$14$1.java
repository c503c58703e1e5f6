/*
 * Checked-change listener that ignores changes; UserManageActivity$14 installs it before forcing
 * the blacklist switch back to checked when the reply code is not success.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class UserManageActivity$14$1 implements CompoundButton.OnCheckedChangeListener {
    final UserManageActivity$14 this$1;

    UserManageActivity$14$1(UserManageActivity$14 this$1) {
        this.this$1 = this$1;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
