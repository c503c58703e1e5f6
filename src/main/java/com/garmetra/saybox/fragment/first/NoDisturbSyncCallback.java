/*
 * Receives the conversation list from the RongIM client and passes it, with this callback, to a
 * NoDisturbSyncRunnable. That runnable runs on a newly started thread, so its work happens off the
 * thread that delivers the callback.
 */
package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class NoDisturbSyncCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final NoDisturbUserObserver outer;

    NoDisturbSyncCallback(NoDisturbUserObserver outer) {
        this.outer = outer;
    }

    public void onSuccess(List<Conversation> conversations) {
        new Thread(new NoDisturbSyncRunnable(this, conversations)).start();
    }

    /**
     * A failed query does nothing, so no sync thread starts.
     */
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
