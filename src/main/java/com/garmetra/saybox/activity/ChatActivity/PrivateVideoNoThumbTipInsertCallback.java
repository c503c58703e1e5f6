/*
 * Handed to insertOutgoingMessage by PrivateVideoNoThumbSendCallback when the relationship is 0
 * and the thumbnail failed to load, after the FAILED tip has been built.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Result of inserting the tip message. Neither outcome is acted on.
 */
class PrivateVideoNoThumbTipInsertCallback extends RongIMClient.ResultCallback<Message> {
    PrivateVideoNoThumbTipInsertCallback(final PrivateVideoNoThumbSendCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final Message message) {
    }

    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
    }

    /**
     * No method of this class reads it; it only links back to the sending callback.
     */
    final PrivateVideoNoThumbSendCallback outer;
}
