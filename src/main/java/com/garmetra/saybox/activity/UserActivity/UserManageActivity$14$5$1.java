/*
 * Send callback created once per kick notice by UserManageActivity$14$5. On success it deletes the
 * sent notice by id. If the activity's isClear flag is set, it also removes the private
 * conversation named by clearTargetId.
 */
package com.garmetra.saybox.activity.UserActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

class UserManageActivity$14$5$1 implements IRongCallback.ISendMessageCallback {
    final UserManageActivity$14$5 this$2;

    UserManageActivity$14$5$1(UserManageActivity$14$5 this$2) {
        this.this$2 = this$2;
    }

    public void onSuccess(Message message) {
        // deleteMessages takes an array of ids, so the single sent notice id is wrapped in a
        // one-element array.
        final int[] messageIds = new int[]{message.getMessageId()};
        RongIMClient.getInstance().deleteMessages(messageIds, new UserManageActivity$14$5$1$1(this));
        // The flag is cleared right after removal is requested, so only the first successful send
        // that sees it set removes the conversation.
        if (this.this$2.this$1.this$0.isClear) {
            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, this.this$2.this$1.this$0.clearTargetId, new UserManageActivity$14$5$1$2(this));
            this.this$2.this$1.this$0.isClear = false;
        }
    }

    public void onAttached(Message message) {
    }

    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
    }
}
