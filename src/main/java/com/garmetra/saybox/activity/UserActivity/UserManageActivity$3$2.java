/*
 * Popup callback whose lifecycle hooks all do nothing; its onBackPressed returns false for every
 * back press, so it does not claim the press as handled.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.lxj.xpopup.interfaces.XPopupCallback;

class UserManageActivity$3$2 implements XPopupCallback {
    final UserManageActivity$3 this$1;

    UserManageActivity$3$2(UserManageActivity$3 this$1) {
        this.this$1 = this$1;
    }

    public void onCreated() {
    }

    public void beforeShow() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
