/*
 * Gets the result of inserting the FAILED outgoing copy that PrivateVideoSendCallback adds when
 * relationShip is 0; both outcomes are ignored, so an insert error goes unreported.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class PrivateVideoFailedInsertCallback extends RongIMClient.ResultCallback<Message> {
    PrivateVideoFailedInsertCallback(final PrivateVideoSendCallback outer) {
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
