package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;

/**
 * Both outcomes are ignored, so errors from this operation pass silently.
 */
class AppContext$8$1$10 extends RongIMClient.OperationCallback {
    final AppContext$8$1 this$2;

    AppContext$8$1$10(final AppContext$8$1 this$2) {
        this.this$2 = this$2;
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    public void onSuccess() {
    }
}
