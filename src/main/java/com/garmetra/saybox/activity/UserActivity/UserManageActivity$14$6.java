package com.garmetra.saybox.activity.UserActivity;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Only logs when the message is sent; a send error is ignored.
 */
class UserManageActivity$14$6 extends RongIMClient.ResultCallback<Message> {
    final UserManageActivity$14 this$1;

    UserManageActivity$14$6(UserManageActivity$14 this$1) {
        this.this$1 = this$1;
    }

    public void onSuccess(Message message) {
        Log.e("33", "发送群邀请添加好友消息成功");
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
