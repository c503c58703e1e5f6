package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Result callback for the NOTIFY fallback on a null private query result. The outcome is ignored.
 */
class FirstTabFragment$31$4$1$3 extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final FirstTabFragment$31$4$1 this$3;

    FirstTabFragment$31$4$1$3(FirstTabFragment$31$4$1 firstTabFragment$31$4$1) {
        this.this$3 = firstTabFragment$31$4$1;
    }

    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
