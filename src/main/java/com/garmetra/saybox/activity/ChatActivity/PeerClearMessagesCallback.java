package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The other side cleared this chat on both sides: what is left of it is cleared here too, then
 * the clear tip is put back so the user sees why the history is gone.
 */
class PeerClearMessagesCallback extends RongIMClient.ResultCallback<Boolean> {
    final ChatActivity activity;
    final Message message;

    PeerClearMessagesCallback(ChatActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    void run() {
        RongIM.getInstance().clearMessages(message.getConversationType(), activity.getTargetId(), this);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        if (message.getContent() != null) {
            RongIM.getInstance().insertOutgoingMessage(message.getConversationType(), activity.getTargetId(), Message.SentStatus.SENT, message.getContent(), new ClearTipInsertCallback(this));
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
