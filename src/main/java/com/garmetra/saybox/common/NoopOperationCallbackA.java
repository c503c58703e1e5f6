/*
 * Operation callback that does nothing on success or on error, so the paired RongIMClient
 * operation triggers no follow-up here.
 */
package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;

class NoopOperationCallbackA extends RongIMClient.OperationCallback {
    final ReceiveMessageOwner outer;

    NoopOperationCallbackA(final ReceiveMessageOwner outer) {
        this.outer = outer;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess() {

    }
}
