package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;

/**
 * Result of deleting a sent message. Neither outcome is acted on.
 */
class ChatActivity$48$2$1 extends RongIMClient.ResultCallback<Boolean> {
    ChatActivity$48$2$1(final ChatActivity$48$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onSuccess(final Boolean boolean1) {
    }

    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
    }

    final ChatActivity$48$2 this$2;
}
