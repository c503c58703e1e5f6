/*
 * Walks a list of chat conversations on a background thread and sets each one's notification
 * status from locally stored mute records. For each conversation with a usable numeric id, it
 * queries Realm with that user id: NoDisturbSign rows for private chats and NoDisturbSignGroup
 * rows for every other type. It then asks RongIM for DO_NOT_DISTURB when a row exists and NOTIFY
 * otherwise. It pauses after each conversation and posts RefreshActUnreadNum on the EventBus once
 * the list is done.
 */
package com.garmetra.saybox.fragment.first;

import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.event.RefreshActUnreadNum;
import com.garmetra.saybox.utils.CommonUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class NoDisturbClearedSyncRunnable
        implements Runnable
{
    final NoDisturbClearedSyncCallback outer;
    /**
     * The raw list as received by NoDisturbClearedSyncCallback, with elements cast to Conversation
     * on each use. A null list makes run do nothing, not even post the event.
     */
    final List conversations;

    NoDisturbClearedSyncRunnable(final NoDisturbClearedSyncCallback outer, final List conversations) {
        this.outer = outer;
        this.conversations = conversations;
    }

    @Override
    public void run() {
        if (this.conversations != null) {
            for (int i = 0; i < this.conversations.size(); ++i) {
                // Every letter a in the target id is removed, not just a leading one: "a123"
                // becomes "123". An id made only of a letters becomes empty and is skipped.
                if (((Conversation) this.conversations.get(i)).getTargetId() != null && !((Conversation) this.conversations.get(i)).getTargetId().replace("a", "").equals("")) {
                    // Only ids that CommonUtils.isNumeric accepts reach Long.parseLong below,
                    // where the stripped id becomes the Realm userId key.
                    if (CommonUtils.isNumeric(((Conversation) this.conversations.get(i)).getTargetId().replace("a", ""))) {
                        if (((Conversation) this.conversations.get(i)).getConversationType() == Conversation.ConversationType.PRIVATE) {
                            // Any stored NoDisturbSign row for this user means the private chat is
                            // set to be muted.
                            final RealmResults<NoDisturbSign> results = Realm.getDefaultInstance().where(NoDisturbSign.class).equalTo("userId", Long.parseLong(((Conversation) this.conversations.get(i)).getTargetId().replace("a", ""))).findAll();
                            if (results != null) {
                                if (results.size() > 0) {
                                    // Status calls are asynchronous and their results and errors
                                    // are ignored, so the loop never waits for them.
                                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                        @Override
                                        public void onSuccess(Conversation.ConversationNotificationStatus status) {
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                        }
                                    });
                                } else {
                                    // When no row matches, or results is null, notifications are
                                    // set back to NOTIFY, even for a user who was previously
                                    // muted.
                                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                        @Override
                                        public void onSuccess(Conversation.ConversationNotificationStatus status) {
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                        }
                                    });
                                }
                            } else {
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                            }
                        } else {
                            // Every conversation type other than PRIVATE lands here and is set as
                            // a GROUP conversation. The group table is still queried by its userId
                            // field.
                            final RealmResults<NoDisturbSignGroup> results2 = Realm.getDefaultInstance().where(NoDisturbSignGroup.class).equalTo("userId", Long.parseLong(((Conversation) this.conversations.get(i)).getTargetId().replace("a", ""))).findAll();
                            if (results2 != null) {
                                if (results2.size() > 0) {
                                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                        @Override
                                        public void onSuccess(Conversation.ConversationNotificationStatus status) {
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                        }
                                    });
                                } else {
                                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                        @Override
                                        public void onSuccess(Conversation.ConversationNotificationStatus status) {
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                        }
                                    });
                                }
                            } else {
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, ((Conversation) this.conversations.get(i)).getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                            }
                        }
                    }
                }
                // The pause runs after every element, skipped ones included. A list of 10
                // conversations therefore takes about 8 seconds before the event is posted.
                try {
                    Thread.sleep(800L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Posted from this worker thread after the loop. For an empty list it is posted at
            // once.
            EventBus.getDefault().post(new RefreshActUnreadNum());
        }
    }
}
