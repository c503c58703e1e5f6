/*
 * RongIMClient operation callback that holds a ReceiveMessageOwner. Both success and error are
 * ignored, so the outcome is never acted on.
 */
package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;

class PrivateClearUnreadCallback extends RongIMClient.OperationCallback {
    final ReceiveMessageOwner outer;

    PrivateClearUnreadCallback(final ReceiveMessageOwner outer) {
        this.outer = outer;
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    public void onSuccess() {
    }
}
