/*
 * Result callback for a group notification-status request. Both outcomes have empty bodies, so
 * neither success nor failure changes state or is reported anywhere.
 */
package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class GroupDoNotDisturbCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final NoDisturbSyncRunnable outer;

    GroupDoNotDisturbCallback(NoDisturbSyncRunnable outer) {
        this.outer = outer;
    }

    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
