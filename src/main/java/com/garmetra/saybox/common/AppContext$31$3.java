/*
 * Boolean result callback for a RongIMClient call. Both success and error are ignored, so the
 * outcome is discarded.
 */
package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;

class AppContext$31$3 extends RongIMClient.ResultCallback<Boolean> {
    final AppContext$31 this$1;

    AppContext$31$3(final AppContext$31 this$1) {
        this.this$1 = this$1;
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    public void onSuccess(Boolean aBoolean) {
    }
}
