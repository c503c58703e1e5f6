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
class FirstTabFragment$30$1$1 extends RongIMClient.ResultCallback<Message> {
    final FirstTabFragment$30$1 this$2;

    FirstTabFragment$30$1$1(FirstTabFragment$30$1 firstTabFragment$30$1) {
        this.this$2 = firstTabFragment$30$1;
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
