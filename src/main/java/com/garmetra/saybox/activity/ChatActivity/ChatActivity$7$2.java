package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Both results of this Rong call are ignored.
 */
class ChatActivity$7$2 extends RongIMClient.ResultCallback<Message> {
    final ChatActivity$7 this$1;

    ChatActivity$7$2(ChatActivity$7 chatActivity$7) {
        this.this$1 = chatActivity$7;
    }

    public void onSuccess(Message message) {
    }

    public void onError(RongIMClient.ErrorCode e) {
    }
}
