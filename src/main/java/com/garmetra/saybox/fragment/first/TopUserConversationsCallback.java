/*
 * Matches the entries of a TopUser result against the conversations the RongIM client reports.
 * Each entry's friend id, prefixed with "a", is looked up among the PRIVATE and GROUP target ids.
 * When the id is found, an EventBus refresh event of type 1 is posted at once: a private refresh
 * for status 1 and a group refresh for status 2. When it is missing, an empty text message is
 * inserted as a FAILED outgoing message, and the insert callbacks carry on from there.
 */
package com.garmetra.saybox.fragment.first;

import com.garmetra.saybox.bean.TopUser;
import com.garmetra.saybox.event.refreshGroupTopState;
import com.garmetra.saybox.event.refreshTopState;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the conversation list and, for each entry of u, either posts a refresh event or
 * inserts an empty outgoing message.
 */
class TopUserConversationsCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final TopUserObserver outer;
    final TopUser u;

    TopUserConversationsCallback(TopUserObserver outer, TopUser topUser) {
        this.outer = outer;
        this.u = topUser;
    }

    public void onSuccess(List<Conversation> conversations) {
        // A null or empty conversation list skips all work. In that case no events are posted and
        // no messages are inserted, even when u has entries.
        if (conversations != null && conversations.size() > 0) {
            // PRIVATE and GROUP target ids are collected here into conIdList.
            List<String> conIdList = new ArrayList<>();
            // Only PRIVATE and GROUP conversations count. Other conversation types never match, so
            // entries pointing at them take the insert path.
            for (int k = 0; k < conversations.size(); k++) {
                if (conversations.get(k).getConversationType() == Conversation.ConversationType.PRIVATE
                        || conversations.get(k).getConversationType() == Conversation.ConversationType.GROUP) {
                    conIdList.add(conversations.get(k).getTargetId());
                }
            }
            for (int i = 0; i < this.u.getData().size(); i++) {
                // Target ids carry an "a" prefix, so friend id 123 is looked up as "a123". The
                // contains call is a linear scan, so the cost grows with entries times
                // conversations.
                if (conIdList.contains("a" + this.u.getData().get(i).getFriendUserId())) {
                    // A status of 1 selects the private refresh event and a status of 2 selects
                    // the group one. Any other status posts nothing.
                    if (this.u.getData().get(i).getStatus() == 1) {
                        refreshTopState event = new refreshTopState();
                        event.setType(1);
                        event.setUserId("a" + this.u.getData().get(i).getFriendUserId());
                        EventBus.getDefault().post(event);
                    } else if (this.u.getData().get(i).getStatus() == 2) {
                        refreshGroupTopState event2 = new refreshGroupTopState();
                        event2.setType(1);
                        event2.setUserId("a" + this.u.getData().get(i).getFriendUserId());
                        EventBus.getDefault().post(event2);
                    }
                } else {
                    // This message is created for every missing entry, but it is only inserted
                    // when the status is 1 or 2.
                    TextMessage textMessage = TextMessage.obtain("");
                    if (this.u.getData().get(i).getStatus() == 1) {
                        // The message goes into the PRIVATE conversation for the prefixed id, with
                        // sent status FAILED. Its result is handled by
                        // TopUserPrivateInsertCallback.
                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, "a" + this.u.getData().get(i).getFriendUserId(), Message.SentStatus.FAILED, textMessage, new TopUserPrivateInsertCallback(this));
                    } else if (this.u.getData().get(i).getStatus() == 2) {
                        // The message goes into the GROUP conversation instead.
                        // TopUserGroupInsertCallback later deletes this message and posts the
                        // group refresh.
                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + this.u.getData().get(i).getFriendUserId(), Message.SentStatus.FAILED, textMessage, new TopUserGroupInsertCallback(this));
                    }
                }
            }
        }
    }

    /**
     * A failed conversation query is ignored, so no refresh events are posted and no messages are
     * inserted for this TopUser.
     */
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
