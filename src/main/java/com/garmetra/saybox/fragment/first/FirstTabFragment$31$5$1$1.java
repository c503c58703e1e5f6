/*
 * Callback for a RongIM conversation notification-status update that only writes log output and
 * changes no state.
 */
package com.garmetra.saybox.fragment.first;

import com.garmetra.saybox.utils.LogUtils.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * On success it logs a fixed line. On failure it logs the SDK error code's numeric value and its
 * message, so failures can be told apart in the log.
 */
class FirstTabFragment$31$5$1$1 extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final NoDisturbClearedSyncRunnable this$3;

    FirstTabFragment$31$5$1$1(NoDisturbClearedSyncRunnable this$3) {
        this.this$3 = this$3;
    }

    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
        LogUtil.showLog("setConversationNotificationStatus onSuccess");
    }

    /**
     * Both getValue and getMessage come from the ErrorCode enum passed in by the client.
     */
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtil.showLog("setConversationNotificationStatus onError:" + errorCode.getValue() + " msg:" + errorCode.getMessage());
    }
}
