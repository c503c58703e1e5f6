/*
 * Handles a conversation-list query: collects the target ids of private conversations, then sends
 * a SendNotifyBeKickedMessageSend notice to every id in val$selectUserIds. Each selected id gets
 * an "a" prefix to form the target id used for both the match and the send. A match sets the
 * activity's isClear and clearTargetId, which the send callback UserManageActivity$14$5$1 reads to
 * remove that conversation after a send. Example: selected ["12","34"] and one private
 * conversation "a12" set clearTargetId "a12", and notices go to "a12" and "a34".
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

class UserManageActivity$14$5 extends RongIMClient.ResultCallback<List<Conversation>> {
    final UserManageActivity$14 this$1;
    /**
     * List supplied by the creator; private target ids are appended to it, so entries it already
     * held also count as matches.
     */
    final List val$priConUserId;

    UserManageActivity$14$5(UserManageActivity$14 this$1, List priConUserId) {
        this.this$1 = this$1;
        this.val$priConUserId = priConUserId;
    }

    public void onSuccess(List<Conversation> conversations) {
        // A null list skips both loops, so no notice is sent; onError instead passes an empty
        // list, which still sends every notice.
        if (conversations != null) {
            for (int i = 0; i < conversations.size(); ++i) {
                Conversation.ConversationType type = conversations.get(i).getConversationType();
                // Only PRIVATE conversations are collected; conversations of any other type never
                // trigger a clear.
                if (type == Conversation.ConversationType.PRIVATE) {
                    this.val$priConUserId.add(conversations.get(i).getTargetId());
                }
            }

            for (int j = 0; j < this.this$1.val$selectUserIds.size(); ++j) {
                // isClear and clearTargetId are single fields, so a later match in this loop
                // overwrites clearTargetId from an earlier one.
                if (this.val$priConUserId.contains("a" + (String) this.this$1.val$selectUserIds.get(j))) {
                    this.this$1.this$0.isClear = true;
                    this.this$1.this$0.clearTargetId = "a" + (String) this.this$1.val$selectUserIds.get(j);
                }

                // The notice is built and sent for each selected user, whether or not a private
                // conversation matched.
                SendNotifyBeKickedMessageSend message = new SendNotifyBeKickedMessageSend();
                // Master id and name come from preferences, defaulting to ""; the group id comes
                // from the activity intent's "groupId" extra and is null if that extra is absent.
                message.setMasterId(PreferencesUtils.getString(this.this$1.this$0, "user_id", ""));
                message.setMasterName(PreferencesUtils.getString(this.this$1.this$0, "nick_name", ""));
                message.setGroupId(this.this$1.this$0.getIntent().getStringExtra("groupId"));
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "a" + (String) this.this$1.val$selectUserIds.get(j), message, null, null, new UserManageActivity$14$5$1(this));
            }
        }

    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        // Without the conversation list, still send every selected user a notice.
        onSuccess(new ArrayList<Conversation>());
    }
}
