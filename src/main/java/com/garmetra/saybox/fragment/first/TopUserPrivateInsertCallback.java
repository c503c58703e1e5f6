package com.garmetra.saybox.fragment.first;

import android.util.Log;

import com.garmetra.saybox.event.refreshTopState;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Result callback for inserting an empty message into a private conversation. The message only
 * makes the conversation exist, so it is deleted again and the pinned state is posted.
 */
class TopUserPrivateInsertCallback extends RongIMClient.ResultCallback<Message> {
    final TopUserConversationsCallback outer;

    TopUserPrivateInsertCallback(TopUserConversationsCallback outer) {
        this.outer = outer;
    }

    public void onSuccess(Message uiMessage) {
        Log.e("33", "发送成功");
        RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
        refreshTopState event = new refreshTopState();
        event.setType(1);
        event.setUserId(uiMessage.getTargetId());
        EventBus.getDefault().post(event);
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("33", "发送失败");
    }
}
