package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Result callback for setting a group conversation to NOTIFY when no sign exists. The outcome is
 * ignored.
 */
class FirstTabFragment$31$4$1$5 extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final FirstTabFragment$31$4$1 this$3;

    FirstTabFragment$31$4$1$5(FirstTabFragment$31$4$1 firstTabFragment$31$4$1) {
        this.this$3 = firstTabFragment$31$4$1;
    }

    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
