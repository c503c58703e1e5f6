/*
 * Receives a conversation list from the Rong client and hands it to NoDisturbClearedSyncRunnable
 * on a new thread, so the per-conversation work stays off the callback's thread. Errors are
 * silently ignored.
 */
package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class NoDisturbClearedSyncCallback
        extends RongIMClient.ResultCallback<List<Conversation>>
{
    final NoDisturbUserObserver outer;

    NoDisturbClearedSyncCallback(final NoDisturbUserObserver outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final List<Conversation> list) {
        new Thread(new NoDisturbClearedSyncRunnable(this, list)).start();
    }

    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
    }
}
