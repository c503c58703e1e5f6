/*
 * Handles the conversation-detail response for ChatActivity. onNext reads the body and stops
 * unless the server code is "2000", a data object exists and its sendNoReadToggleNotice flag is 1;
 * it then sends the other user a toggleNoReadStatusMessageSend holding this user's id and stored
 * read-status setting. That setting picks the send callback: "0" goes to
 * HideReadNoticeSendCallback, any other value to ShowReadNoticeSendCallback, which deletes the
 * local copy after a successful send. Subscription, errors and completion are ignored.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.garmetra.saybox.ui.RongMessage.toggleNoReadStatusMessageSend;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the conversation detail. When the server asks for it, the other user is told whether
 * this (VIP) user hides the read state ("0") or shows it ("1"); the notice is removed locally
 * once sent, so it never shows in the chat.
 */
class ReadStatusNoticeObserver implements Observer<ResponseBody> {
    final ChatActivity activity;

    ReadStatusNoticeObserver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            JSONObject object = new JSONObject(new String(responseBody.bytes()));
            // object.get throws JSONException when "code" is missing, and the empty catch below
            // swallows it, so a malformed body sends nothing.
            if (!"2000".equals(object.get("code").toString()) || object.optJSONObject("data") == null) {
                return;
            }
            JSONObject data = object.getJSONObject("data");
            // A missing flag counts as 0, so the notice is sent only when the server sets it to
            // exactly 1.
            if (data.optInt("sendNoReadToggleNotice", 0) != 1) {
                return;
            }
            // When the preference was never written, the status reads as "1".
            String noReadStatus = PreferencesUtils.getString(activity, "isopen_hidemsgread", "1");
            JSONObject content = new JSONObject();
            content.put("userId", PreferencesUtils.getString(activity, "user_id", ""));
            content.put("noReadStatus", noReadStatus);
            toggleNoReadStatusMessageSend toggle = new toggleNoReadStatusMessageSend();
            toggle.setContent(content.toString());
            Message message = Message.obtain(activity.getTargetId(), io.rong.imlib.model.Conversation.ConversationType.PRIVATE, toggle);
            if (noReadStatus.equals("0")) {
                RongIM.getInstance().sendMessage(message, null, null, new HideReadNoticeSendCallback(this));
            } else {
                RongIM.getInstance().sendMessage(message, null, null, new ShowReadNoticeSendCallback(this));
            }
        } catch (JSONException | IOException e) {
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
