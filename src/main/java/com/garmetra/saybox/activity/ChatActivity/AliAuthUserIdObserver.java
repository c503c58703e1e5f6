/*
 * Handles the server reply to a request that binds an Alipay user id, from ChatActivity. A "code"
 * of "2000" shows a success toast of type 1. Any other code shows the server's "message" as a type
 * 2 toast. Every outcome, including errors, first dismisses the activity's loadingPopup when
 * present.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class AliAuthUserIdObserver implements Observer<ResponseBody> {
    final ChatActivity activity;

    public void onSubscribe(Disposable d) {
    }

    AliAuthUserIdObserver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onNext(ResponseBody responseBody) {
        try {
            String datastr = new String(responseBody.bytes());
            JSONObject jsonObject = new JSONObject(datastr);
            // The check is on the string form of "code", and a missing "code" or "message" key
            // lands in the JSONException catch.
            if ("2000".equals(jsonObject.get("code").toString())) {
                if (this.activity.loadingPopup != null) {
                    this.activity.loadingPopup.dismiss();
                }
                ToastUtil.showCenterConnerBlackToast(this.activity, 1, "绑定成功");
            } else {
                if (this.activity.loadingPopup != null) {
                    this.activity.loadingPopup.dismiss();
                }
                ToastUtil.showCenterConnerBlackToast(this.activity, 2, jsonObject.get("message").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.activity.loadingPopup != null) {
                this.activity.loadingPopup.dismiss();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (this.activity.loadingPopup != null) {
                this.activity.loadingPopup.dismiss();
            }
        }
    }

    /**
     * Transport or HTTP errors surface as the throwable's toString in a type 2 toast.
     */
    public void onError(Throwable e) {
        if (this.activity.loadingPopup != null) {
            this.activity.loadingPopup.dismiss();
        }
        ToastUtil.showCenterConnerBlackToast(this.activity, 2, e.toString());
    }

    public void onComplete() {
    }
}
