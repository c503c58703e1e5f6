package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The other side cleared this chat on both sides: what is left of it is cleared here too, then
 * the clear tip is put back so the user sees why the history is gone.
 */
class ChatActivity$7 extends RongIMClient.ResultCallback<Boolean> {
    final ChatActivity this$0;
    final Message val$message;

    ChatActivity$7(ChatActivity this$0, Message message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    void run() {
        RongIM.getInstance().clearMessages(val$message.getConversationType(), this$0.getTargetId(), this);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        if (val$message.getContent() != null) {
            RongIM.getInstance().insertOutgoingMessage(val$message.getConversationType(), this$0.getTargetId(), Message.SentStatus.SENT, val$message.getContent(), new ChatActivity$7$2(this));
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
