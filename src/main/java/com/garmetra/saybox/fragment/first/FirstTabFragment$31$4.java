package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Hands the conversation list to a worker thread. Errors are ignored, so no statuses change.
 */
class FirstTabFragment$31$4 extends RongIMClient.ResultCallback<List<Conversation>> {
    final FirstTabFragment$31 this$1;

    FirstTabFragment$31$4(FirstTabFragment$31 firstTabFragment$31) {
        this.this$1 = firstTabFragment$31;
    }

    public void onSuccess(List<Conversation> conversations) {
        // The per-item sleeps run on this new thread instead of the thread delivering the
        // callback.
        new Thread(new FirstTabFragment$31$4$1(this, conversations)).start();
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
