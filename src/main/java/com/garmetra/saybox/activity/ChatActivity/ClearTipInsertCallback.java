/*
 * Rong IM result callback for a Message, created with the PeerClearMessagesCallback it keeps as
 * outer; its success and error handlers take their argument and do nothing.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Both results of this Rong call are ignored.
 */
class ClearTipInsertCallback extends RongIMClient.ResultCallback<Message> {
    final PeerClearMessagesCallback outer;

    ClearTipInsertCallback(PeerClearMessagesCallback outer) {
        this.outer = outer;
    }

    public void onSuccess(Message message) {
    }

    public void onError(RongIMClient.ErrorCode e) {
    }
}
