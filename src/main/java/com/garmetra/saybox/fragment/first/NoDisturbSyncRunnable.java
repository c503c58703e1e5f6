/*
 * Syncs each conversation's notification setting in the messaging SDK with the do-not-disturb rows
 * stored in Realm, then posts RefreshActUnreadNum so unread counts can be redrawn. Each target ID
 * has every "a" removed and is parsed as a number. That number is looked up in NoDisturbSign for
 * private chats and in NoDisturbSignGroup for all other types. A match sets DO_NOT_DISTURB and no
 * match sets NOTIFY, and each case gets its own callback built with this runnable.
 */
package com.garmetra.saybox.fragment.first;

import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.event.RefreshActUnreadNum;
import com.garmetra.saybox.utils.CommonUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class NoDisturbSyncRunnable implements Runnable {
    final NoDisturbSyncCallback outer;
    final List conversations;

    NoDisturbSyncRunnable(NoDisturbSyncCallback outer, List list) {
        this.outer = outer;
        this.conversations = list;
    }

    public void run() {
        // A null list does nothing, and no refresh event is posted.
        if (this.conversations != null) {
            for (int i = 0; i < this.conversations.size(); i++) {
                // Skips IDs that are null, or empty or not numeric once "a" is removed. For
                // example, "a1024" becomes "1024" and is looked up as 1024, while "abc" becomes
                // "bc" and is skipped.
                if (!(((Conversation) this.conversations.get(i)).getTargetId() == null || ((Conversation) this.conversations.get(i)).getTargetId().replace("a", "").equals("") || !CommonUtils.isNumeric(((Conversation) this.conversations.get(i)).getTargetId().replace("a", "")))) {
                    // Every conversation type other than PRIVATE is handled as a group.
                    if (((Conversation) this.conversations.get(i)).getConversationType() == Conversation.ConversationType.PRIVATE) {
                        // Rows are matched on the parsed number, while the SDK call below still
                        // gets the unmodified target ID.
                        RealmResults<NoDisturbSign> signList = Realm.getDefaultInstance().where(NoDisturbSign.class).equalTo("userId", Long.valueOf(Long.parseLong(((Conversation) this.conversations.get(i)).getTargetId().replace("a", "")))).findAll();
                        if (signList != null) {
                            if (signList.size() > 0) {
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new PrivateDoNotDisturbCallback(this));
                            } else {
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new PrivateNotifyCallback(this));
                            }
                        } else {
                            // A null result is treated like an empty one and falls back to NOTIFY.
                            RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new PrivateNotifyFallbackCallback(this));
                        }
                    } else {
                        // Group rows are also matched on a field named userId, which holds the
                        // group's parsed ID.
                        RealmResults<NoDisturbSignGroup> signList2 = Realm.getDefaultInstance().where(NoDisturbSignGroup.class).equalTo("userId", Long.valueOf(Long.parseLong(((Conversation) this.conversations.get(i)).getTargetId().replace("a", "")))).findAll();
                        if (signList2 != null) {
                            if (signList2.size() > 0) {
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new GroupDoNotDisturbCallback(this));
                            } else {
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new GroupNotifyCallback(this));
                            }
                        } else {
                            RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new GroupNotifyFallbackCallback(this));
                        }
                    }
                }
                try {
                    // Runs after every entry, skipped ones included, so the calling thread is
                    // blocked at least 800 ms per entry. For example, 10 conversations take at
                    // least 8 seconds.
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Posted once, after the whole list is walked, without waiting for the SDK callbacks
            // to report back.
            EventBus.getDefault().post(new RefreshActUnreadNum());
        }
    }
}
