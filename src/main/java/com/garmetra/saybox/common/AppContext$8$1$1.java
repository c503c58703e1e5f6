package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;

/**
 * Both outcomes are ignored, so errors from this call pass silently.
 */
class AppContext$8$1$1 extends RongIMClient.ResultCallback<Boolean> {
    final AppContext$8$1 this$2;

    AppContext$8$1$1(final AppContext$8$1 this$2) {
        this.this$2 = this$2;
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    public void onSuccess(Boolean aBoolean) {
    }
}
