/*
 * Handles the server reply to an Alipay auth-info request made from ChatActivity. onNext reads the
 * body, accepts it only when "code" is "2000", and parses it into AliAuth. It then either reports
 * an empty token or runs the Alipay AuthTask on a background thread, posting the result map to the
 * activity's mHandler. Every failure path dismisses the activity's loadingPopup if one is showing.
 * The success path leaves the popup up for whatever handles the posted message.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class AliAuthTokenObserver implements Observer<ResponseBody> {
    final ChatActivity activity;

    public void onSubscribe(Disposable d) {
    }

    AliAuthTokenObserver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onNext(ResponseBody responseBody) {
        try {
            // The body is read once into a string, which is reused for both the JSON code check
            // and the Gson parse. A ResponseBody can only be consumed once, and the bytes are
            // decoded with the platform default charset.
            String datastr = new String(responseBody.bytes());
            JSONObject jsonObject = new JSONObject(datastr);
            // toString() lets a numeric 2000 or a string "2000" both match. A missing "code" key
            // throws JSONException, which is handled by the catch below.
            if ("2000".equals(jsonObject.get("code").toString())) {
                final AliAuth aliAuth = new Gson().fromJson(datastr, AliAuth.class);
                if (aliAuth.getData() == null) {
                    if (this.activity.loadingPopup != null) {
                        this.activity.loadingPopup.dismiss();
                    }
                    ToastUtil.showCenterConnerBlackToast(this.activity, 2, "token为空");
                } else if (aliAuth.getData().equals("")) {
                    if (this.activity.loadingPopup != null) {
                        this.activity.loadingPopup.dismiss();
                    }
                    ToastUtil.showCenterConnerBlackToast(this.activity, 2, "token为空");
                } else {
                    // authV2 blocks until the user finishes in Alipay, so it runs off the main
                    // thread. The result comes back through the activity's Handler instead of
                    // touching UI here.
                    new Thread(new Runnable() {
                        public void run() {
                            Map<String, String> result = new AuthTask(AliAuthTokenObserver.this.activity).authV2(aliAuth.getData(), true);
                            Message msg = new Message();
                            // A what of 2 tags this message as the auth result, so the handler can
                            // tell it apart from its other messages.
                            msg.what = 2;
                            msg.obj = result;
                            AliAuthTokenObserver.this.activity.mHandler.sendMessage(msg);
                        }
                    }).start();
                }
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

    public void onError(Throwable e) {
        if (this.activity.loadingPopup != null) {
            this.activity.loadingPopup.dismiss();
        }
        ToastUtil.showCenterConnerBlackToast(this.activity, 2, e.toString());
    }

    public void onComplete() {
    }
}
