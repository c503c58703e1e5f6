/*
 * Gets the result of inserting the FAILED outgoing copy that PrivateVideoNoThumbSendCallback adds
 * when relationShip is 0; both outcomes are ignored, so an insert error goes unreported.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class PrivateVideoNoThumbFailedInsertCallback extends RongIMClient.ResultCallback<Message> {
    PrivateVideoNoThumbFailedInsertCallback(final PrivateVideoNoThumbSendCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final Message message) {
    }

    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
    }

    final PrivateVideoNoThumbSendCallback outer;
}
