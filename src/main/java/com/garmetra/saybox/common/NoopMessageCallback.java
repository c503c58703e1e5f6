package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The returned message and any error are both dropped without effect.
 */
class NoopMessageCallback extends RongIMClient.ResultCallback<Message> {
    final AppContext$8$1 outer;

    NoopMessageCallback(final AppContext$8$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Message message) {

    }
}
