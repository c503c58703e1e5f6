/*
 * Result callback for a private notification-status request. Both handlers are empty, so callers
 * get no signal when the request succeeds or fails.
 */
package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class PrivateNotifyFallbackCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final NoDisturbSyncRunnable outer;

    PrivateNotifyFallbackCallback(NoDisturbSyncRunnable outer) {
        this.outer = outer;
    }

    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
