/*
 * Message result callback whose success and error handlers both do nothing; it only holds its
 * enclosing UserManageActivity$14 observer.
 */
package com.garmetra.saybox.activity.UserActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class UserManageActivity$14$4 extends RongIMClient.ResultCallback<Message> {
    final UserManageActivity$14 this$1;

    UserManageActivity$14$4(UserManageActivity$14 this$1) {
        this.this$1 = this$1;
    }

    public void onSuccess(Message message) {
    }

    public void onError(RongIMClient.ErrorCode e) {
    }
}
