/*
 * Gets the result of deleting the notice message that HideReadNoticeSendCallback has just sent;
 * success and error are both ignored, so nothing reports a failed delete.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.rong.imlib.RongIMClient;

class HideReadNoticeDeleteCallback extends RongIMClient.ResultCallback<Boolean> {
    HideReadNoticeDeleteCallback(final HideReadNoticeSendCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final Boolean boolean1) {
    }

    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
    }

    final HideReadNoticeSendCallback outer;
}
