/*
 * A conversation-list callback whose success and error handlers both do nothing. It only keeps a
 * reference to its NoopConversationListOwner.
 */
package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class NoopConversationListCallback
        extends RongIMClient.ResultCallback<List<Conversation>>
{
    final NoopConversationListOwner outer;

    NoopConversationListCallback(final NoopConversationListOwner outer) {
        this.outer = outer;
    }

    public void onSuccess(final List<Conversation> list) {
    }

    public void onError(final RongIMClient.ErrorCode errorCode) {
    }
}
