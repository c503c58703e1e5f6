/*
 * Callback for a RongIMClient call that yields a conversation notification status. The returned
 * status and any error code are both dropped, so neither outcome alters anything here.
 */
package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NoopConversationStatusCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final ReceiveMessageOwner outer;

    NoopConversationStatusCallback(final ReceiveMessageOwner outer) {
        this.outer = outer;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

    }
}
