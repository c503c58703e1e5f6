/*
 * Gets the result of inserting the FAILED tip message that PrivateVideoSendCallback adds when
 * relationShip is 0; both outcomes are ignored.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class PrivateVideoTipInsertCallback extends RongIMClient.ResultCallback<Message> {
    PrivateVideoTipInsertCallback(final PrivateVideoSendCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final Message message) {
    }

    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
    }

    final PrivateVideoSendCallback outer;
}
