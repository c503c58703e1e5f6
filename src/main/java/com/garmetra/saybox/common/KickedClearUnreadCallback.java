/*
 * Boolean result callback for a RongIMClient call that holds a ReceiveMessageOwner. Success and
 * error are both ignored, so the outcome has no effect.
 */
package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;

class KickedClearUnreadCallback extends RongIMClient.ResultCallback<Boolean> {
    final ReceiveMessageOwner outer;

    KickedClearUnreadCallback(final ReceiveMessageOwner outer) {
        this.outer = outer;
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    public void onSuccess(Boolean aBoolean) {
    }
}
