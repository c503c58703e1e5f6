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
class ChatActivity$34 implements Observer<ResponseBody> {
    final ChatActivity this$0;

    ChatActivity$34(ChatActivity this$0) {
        this.this$0 = this$0;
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
                if (object.optJSONObject("data") != null) {
                    this$0.showGroupInfo(object.getJSONObject("data"));
                }
            } else if ("4000".equals(code)) {
                if (!this$0.isDestroyed()) {
                    new XPopup.Builder(this$0)
                            .setPopupCallback(new ChatActivity$34$2(this))
                            .asConfirm("提醒", object.get("message").toString(), "取消", "确定", new ChatActivity$34$1(this), null, false)
                            .show();
                }
            } else {
                this$0.showToastMsg(object.get("message").toString());
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            this$0.showToastMsg("数据加载失败");
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
