package com.garmetra.saybox.activity.ChatActivity;

import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a binding request's response. Code "2000" shows a success toast; any other code shows
 * the server's "message".
 */
class ChatActivity$52 implements Observer<ResponseBody> {
    final ChatActivity this$0;

    public void onSubscribe(Disposable d) {
    }

    ChatActivity$52(ChatActivity chatActivity) {
        this.this$0 = chatActivity;
    }

    /**
     * The loading popup is dismissed on every path, including read and parse failures, which show
     * no toast.
     */
    public void onNext(ResponseBody responseBody) {
        try {
            String datastr = new String(responseBody.bytes());
            JSONObject jsonObject = new JSONObject(datastr);
            if ("2000".equals(jsonObject.get("code").toString())) {
                if (this.this$0.loadingPopup != null) {
                    this.this$0.loadingPopup.dismiss();
                }
                ToastUtil.showCenterConnerBlackToast(this.this$0, 1, "绑定成功");
            } else {
                if (this.this$0.loadingPopup != null) {
                    this.this$0.loadingPopup.dismiss();
                }
                ToastUtil.showCenterConnerBlackToast(this.this$0, 2, jsonObject.get("message").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.this$0.loadingPopup != null) {
                this.this$0.loadingPopup.dismiss();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (this.this$0.loadingPopup != null) {
                this.this$0.loadingPopup.dismiss();
            }
        }
    }

    /**
     * The exception text is shown as the toast.
     */
    public void onError(Throwable e) {
        if (this.this$0.loadingPopup != null) {
            this.this$0.loadingPopup.dismiss();
        }
        ToastUtil.showCenterConnerBlackToast(this.this$0, 2, e.toString());
    }

    public void onComplete() {
    }
}
