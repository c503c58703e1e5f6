/*
 * Reads the whole response body into a string, parses it as JSON and dispatches on the string form
 * of its "code" field to the owning ChatActivity. A failed request reaches onError, which does
 * nothing, so the user sees nothing in that case.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.lxj.xpopup.XPopup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the group chat page info. "2000" fills the title and the group banners, "4000" asks
 * the user to log in again, any other code shows the server's message.
 */
class GroupStatusObserver implements Observer<ResponseBody> {
    final ChatActivity activity;

    GroupStatusObserver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            JSONObject object = new JSONObject(new String(responseBody.bytes()));
            String code = object.get("code").toString();
            if ("2000".equals(code)) {
                // optJSONObject gives null when "data" is absent or not an object, so such a
                // "2000" reply changes nothing.
                if (object.optJSONObject("data") != null) {
                    activity.showGroupInfo(object.getJSONObject("data"));
                }
            } else if ("4000".equals(code)) {
                if (!activity.isDestroyed()) {
                    // Both listeners hold this observer and reach the activity through its field;
                    // the cancel button has no listener.
                    new XPopup.Builder(activity)
                            .setPopupCallback(new GroupStatusLogoutPopupCallback(this))
                            .asConfirm("提醒", object.get("message").toString(), "取消", "确定", new GroupStatusLogoutConfirmListener(this), null, false)
                            .show();
                }
            } else {
                activity.showToastMsg(object.get("message").toString());
            }
        } catch (JSONException | IOException e) {
            // A body without "code" or with invalid JSON also lands here.
            e.printStackTrace();
            activity.showToastMsg("数据加载失败");
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
