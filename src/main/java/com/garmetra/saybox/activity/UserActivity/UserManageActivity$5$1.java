/*
 * Callback for KickGroupMemberPopup that forwards the chosen isForever value unchanged to the
 * activity's postKickUserFromGroup.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.KickGroupMemberPopup;

class UserManageActivity$5$1 implements KickGroupMemberPopup.KickGroupMemberCallBack {
    final UserManageActivity$5 this$1;

    UserManageActivity$5$1(UserManageActivity$5 this$1) {
        this.this$1 = this$1;
    }

    public void kick(int isForever) {
        this.this$1.this$0.postKickUserFromGroup(isForever);
    }
}
