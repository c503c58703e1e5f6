/*
 * Behaves the same as RecallMessageRefreshCallback. On success it posts the kit's
 * MessageRecallEvent, then RefreshNickShow on the default EventBus. On error it toasts "撤回失败"
 * (recall failed) with the error code.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.utils.CommonUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.message.RecallNotificationMessage;

import org.greenrobot.eventbus.EventBus;

class RecallMessageRefreshCallbackB extends RongIMClient.ResultCallback<RecallNotificationMessage> {
    final UIMessage message;

    RecallMessageRefreshCallbackB(UIMessage message) {
        this.message = message;
    }

    public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
        RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(this.message.getMessageId(), recallNotificationMessage, true));
        // The two events go to different buses: the kit's own bus first, then the default
        // EventBus.
        EventBus.getDefault().post(new RefreshNickShow());
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        CommonUtils.comToast(AppContext.app, "撤回失败:" + errorCode.getValue());
    }
}
