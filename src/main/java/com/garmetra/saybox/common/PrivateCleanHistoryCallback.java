/*
 * Completion callback for clearing a private conversation's history in RongIM. On success it
 * posts, on RongContext's event bus, a clear event for the friend's conversation, the given
 * message as a received message, and a conversation-clear event. It then posts the app's nickname
 * and multi-send refresh events. An error leaves everything as it was.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

class PrivateCleanHistoryCallback extends RongIMClient.OperationCallback {
    final ReceiveMessageOwner outer;
    final int friendId;
    final Message message;

    PrivateCleanHistoryCallback(final ReceiveMessageOwner outer, final int friendId, final Message message) {
        this.outer = outer;
        this.friendId = friendId;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        // The target id is rebuilt by prefixing "a", so friendId 15 addresses conversation "a15".
        RongContext.getInstance().getEventBus().post(new Event.MessagesClearEvent(Conversation
                        .ConversationType.PRIVATE,
                "a" + friendId));
        // The message is re-sent with a count of 0 and both flags true, after the clear event.
        RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, 0, true, true));
        RongContext.getInstance().getEventBus().post(new Event.ClearConversationEvent());
        // The app-level EventBus is distinct from RongIM's bus, so these refresh events are posted
        // separately.
        EventBus.getDefault().post(new RefreshNickShow());
        EventBus.getDefault().post(new RefreshMutiSendState());
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
