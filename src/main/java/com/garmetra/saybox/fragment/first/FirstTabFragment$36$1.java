package com.garmetra.saybox.fragment.first;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Both results are ignored. The request's side effects are all that matter to the caller.
 */
class FirstTabFragment$36$1
        extends RongIMClient.ResultCallback<List<Conversation>>
{
    final FirstTabFragment$36 this$1;

    FirstTabFragment$36$1(final FirstTabFragment$36 this$1) {
        this.this$1 = this$1;
    }

    public void onSuccess(final List<Conversation> list) {
    }

    public void onError(final RongIMClient.ErrorCode errorCode) {
    }
}
