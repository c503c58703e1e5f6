package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Result of inserting the tip message. Neither outcome is acted on.
 */
class ChatActivity$49$1$2 extends RongIMClient.ResultCallback<Message> {
    ChatActivity$49$1$2(final ChatActivity$49$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onSuccess(final Message message) {
    }

    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
    }

    final ChatActivity$49$1 this$2;
}
