/*
 * Handles a recall result. On success it posts a MessageRecallEvent with the message id and the
 * returned notification on the RongIM kit's event bus. On error it toasts "撤回失败" (recall failed)
 * with the numeric error code.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.utils.CommonUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.message.RecallNotificationMessage;

class RecallMessageCallback extends RongIMClient.ResultCallback<RecallNotificationMessage> {
    final UIMessage message;

    RecallMessageCallback(UIMessage message) {
        this.message = message;
    }

    public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
        RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(this.message.getMessageId(), recallNotificationMessage, true));
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        // getValue gives the SDK's numeric code, which is appended directly after the colon.
        CommonUtils.comToast(AppContext.app, "撤回失败:" + errorCode.getValue());
    }
}
