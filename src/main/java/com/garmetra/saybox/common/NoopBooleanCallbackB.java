package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;

/**
 * Boolean result callback that ignores both success and error, so the outcome of the RongIMClient
 * call it is passed to is discarded.
 */
class NoopBooleanCallbackB extends RongIMClient.ResultCallback<Boolean> {
    final ReceiveMessageOwner outer;

    NoopBooleanCallbackB(final ReceiveMessageOwner outer) {
        this.outer = outer;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Boolean aBoolean) {

    }
}
