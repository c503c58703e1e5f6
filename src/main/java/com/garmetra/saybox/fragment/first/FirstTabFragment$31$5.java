package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Receives a conversation list and starts the status sync for it.
 */
class FirstTabFragment$31$5
        extends RongIMClient.ResultCallback<List<Conversation>>
{
    final FirstTabFragment$31 this$1;

    FirstTabFragment$31$5(final FirstTabFragment$31 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onSuccess(final List<Conversation> list) {
        // A new thread is needed because the sync sleeps 800 ms per conversation and would
        // otherwise block this callback's thread.
        new Thread(new FirstTabFragment$31$5$1(this, list)).start();
    }

    /**
     * On error nothing is synced and no refresh event is posted.
     */
    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
    }
}
