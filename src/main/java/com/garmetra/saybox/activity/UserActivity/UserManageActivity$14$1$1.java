/*
 * Send callback that deletes a sent message by its id once sending succeeds. If the activity's
 * isClear flag is set, it also asks RongIM to remove the private conversation with clearTargetId.
 */
package com.garmetra.saybox.activity.UserActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

class UserManageActivity$14$1$1 implements IRongCallback.ISendMessageCallback {
    final UserManageActivity$14$1 this$2;

    UserManageActivity$14$1$1(UserManageActivity$14$1 this$2) {
        this.this$2 = this$2;
    }

    public void onAttached(Message message) {
    }

    public void onSuccess(Message message) {
        // deleteMessages takes an array of ids, so the single sent message id is wrapped in a
        // one-element array.
        int[] msgIds = new int[]{message.getMessageId()};
        RongIMClient.getInstance().deleteMessages(msgIds, new UserManageActivity$14$1$1$1(this));
        // isClear is reset right after the removal request is issued, so one pending clear is
        // acted on once; later send successes skip the removal.
        if (this.this$2.this$1.this$0.isClear) {
            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, this.this$2.this$1.this$0.clearTargetId, new UserManageActivity$14$1$1$2(this));
            this.this$2.this$1.this$0.isClear = false;
        }
    }

    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
    }
}
