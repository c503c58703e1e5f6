package com.garmetra.saybox.listener;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongRecMsgListener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(final Message message, int i) {

        // Every received message puts its conversation into do-not-disturb, keyed by the
        // message's conversation type and target ID. Returning false passes the message
        // on unchanged.
        RongIM.getInstance().setConversationNotificationStatus(message.getConversationType(), message.getTargetId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                Log.e("33", "免打扰设置成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("33", "免打扰设置失败:" + errorCode.getMessage());
            }
        });

        return false;
    }

}
