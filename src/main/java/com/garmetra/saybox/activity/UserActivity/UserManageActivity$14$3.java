/*
 * Checked-change listener that ignores changes; UserManageActivity$14 installs it in onError
 * before forcing the blacklist switch back to checked.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class UserManageActivity$14$3 implements CompoundButton.OnCheckedChangeListener {
    final UserManageActivity$14 this$1;

    UserManageActivity$14$3(UserManageActivity$14 this$1) {
        this.this$1 = this$1;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
