/*
 * Checked-change listener that ignores changes; UserManageActivity$14 installs it before
 * re-checking the blacklist switch when the reply body cannot be read or parsed.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class UserManageActivity$14$2 implements CompoundButton.OnCheckedChangeListener {
    final UserManageActivity$14 this$1;

    UserManageActivity$14$2(UserManageActivity$14 this$1) {
        this.this$1 = this$1;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
