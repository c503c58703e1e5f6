/*
 * Result callback for a RongIMClient call that yields a Message. The message on success and the
 * error code on failure are both ignored, so nothing here depends on the call.
 */
package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class NoopMessageCallback extends RongIMClient.ResultCallback<Message> {
    final ReceiveMessageOwner outer;

    NoopMessageCallback(final ReceiveMessageOwner outer) {
        this.outer = outer;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Message message) {

    }
}
