/*
 * Callback for a RongIM conversation notification-status update that reacts to the result only by
 * logging it.
 */
package com.garmetra.saybox.fragment.first;

import com.garmetra.saybox.utils.LogUtils.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Success and failure each log a fixed line. The failure branch drops the error code, so the log
 * shows that a call failed but not why.
 */
class FirstTabFragment$31$5$1$3 extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final NoDisturbClearedSyncRunnable this$3;

    FirstTabFragment$31$5$1$3(NoDisturbClearedSyncRunnable this$3) {
        this.this$3 = this$3;
    }

    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
        LogUtil.showLog("setConversationNotificationStatus onSuccess");
    }

    /**
     * The error code passed in is not read, so every failure produces the same text.
     */
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtil.showLog("setConversationNotificationStatus onError");
    }
}
