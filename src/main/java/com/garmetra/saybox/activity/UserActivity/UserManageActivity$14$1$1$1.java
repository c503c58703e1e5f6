/*
 * Boolean result callback that UserManageActivity$14$1$1 passes to deleteMessages; both the
 * success and the error outcome are ignored.
 */
package com.garmetra.saybox.activity.UserActivity;

import io.rong.imlib.RongIMClient;

class UserManageActivity$14$1$1$1 extends RongIMClient.ResultCallback<Boolean> {
    final UserManageActivity$14$1$1 this$3;

    UserManageActivity$14$1$1$1(UserManageActivity$14$1$1 this$3) {
        this.this$3 = this$3;
    }

    public void onSuccess(Boolean aBoolean) {
    }

    public void onError(RongIMClient.ErrorCode e) {
    }
}
