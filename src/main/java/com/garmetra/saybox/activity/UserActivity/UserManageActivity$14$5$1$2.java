/*
 * Callback for the conversation removal started by UserManageActivity$14$5$1. It writes an
 * error-level log line under tag "33" for both outcomes, adding the error code's message on
 * failure.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class UserManageActivity$14$5$1$2 extends RongIMClient.ResultCallback<Boolean> {
    final UserManageActivity$14$5$1 this$3;

    UserManageActivity$14$5$1$2(UserManageActivity$14$5$1 this$3) {
        this.this$3 = this$3;
    }

    public void onSuccess(Boolean aBoolean) {
        Log.e("33", "移除会话成功");
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("33", "移除会话失败" + errorCode.getMessage());
    }
}
