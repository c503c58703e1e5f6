/*
 * Send callback for a read-status notice from a ReadStatusNoticeObserver. Once the message is
 * sent, it is deleted by its message id; attach and error events are ignored.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class ShowReadNoticeSendCallback implements IRongCallback.ISendMessageCallback {
    ShowReadNoticeSendCallback(final ReadStatusNoticeObserver outer) {
        this.outer = outer;
    }

    @Override
    public void onAttached(final Message message) {
    }

    @Override
    public void onSuccess(final Message message) {
        // deleteMessages takes an array of ids, so the one sent message is wrapped in a
        // one-element array.
        final int[] messages = {message.getMessageId()};
        RongIMClient.getInstance().deleteMessages(messages, new ShowReadNoticeDeleteCallback(this));
    }

    @Override
    public void onError(final Message message, final RongIMClient.ErrorCode errorCode) {
    }

    final ReadStatusNoticeObserver outer;
}
