/*
 * Result callback for message deletion that ignores both outcomes, so failures are neither logged
 * nor shown.
 */
package com.garmetra.saybox.common;

import io.rong.imlib.RongIMClient;

class DeleteMessagesCallback extends RongIMClient.ResultCallback<Boolean> {

    DeleteMessagesCallback() {
    }

    public void onSuccess(Boolean bool) {
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
