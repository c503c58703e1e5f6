/*
 * Handles the result of inserting an empty group message. On success, the message is deleted by
 * the id the client assigned, and a group refresh event of type 1 is posted for its target id. On
 * failure, only a log line is written.
 */
package com.garmetra.saybox.fragment.first;

import android.util.Log;

import com.garmetra.saybox.event.refreshGroupTopState;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

class TopUserGroupInsertCallback extends RongIMClient.ResultCallback<Message> {
    final TopUserConversationsCallback outer;

    TopUserGroupInsertCallback(TopUserConversationsCallback outer) {
        this.outer = outer;
    }

    public void onSuccess(Message uiMessage) {
        Log.e("33", "发送成功");
        // The delete call passes a null callback, so a failed delete is not reported and the
        // refresh event is still posted.
        RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
        refreshGroupTopState event = new refreshGroupTopState();
        event.setType(1);
        event.setUserId(uiMessage.getTargetId());
        EventBus.getDefault().post(event);
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e("33", "发送失败");
    }
}
