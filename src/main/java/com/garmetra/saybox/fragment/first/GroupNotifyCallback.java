/*
 * Result callback for a group notification-status request. Its success and error handlers are both
 * empty, so the outcome is discarded and nothing is logged.
 */
package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class GroupNotifyCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final NoDisturbSyncRunnable outer;

    GroupNotifyCallback(NoDisturbSyncRunnable outer) {
        this.outer = outer;
    }

    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
