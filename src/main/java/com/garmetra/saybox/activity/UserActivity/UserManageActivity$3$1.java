/*
 * Confirm-button listener for an XPopup dialog; confirming calls the activity's delFri with no
 * arguments.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class UserManageActivity$3$1 implements OnConfirmListener {
    final UserManageActivity$3 this$1;

    UserManageActivity$3$1(UserManageActivity$3 this$1) {
        this.this$1 = this$1;
    }

    public void onConfirm() {
        this.this$1.this$0.delFri();
    }
}
