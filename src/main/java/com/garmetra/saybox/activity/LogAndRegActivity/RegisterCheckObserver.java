/*
 * Handles the server's reply to the pre-registration check. It closes the loading popup, parses
 * the body as JSON and opens RegisterActivity when the code is "2000". Any other code shows the
 * server's message as a toast. Parse, read and network errors are also turned into toasts.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCheckObserver implements Observer<ResponseBody> {
    final RegisterCheckOwner owner;

    RegisterCheckObserver(final RegisterCheckOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        // The popup is dismissed before parsing, so it closes even when the body turns out to be
        // unreadable.
        if (owner.activity.loadingPopup != null) {
            owner.activity.loadingPopup.dismiss();
        }
        try {
            // bytes() reads the whole body, which OkHttp allows only once; new String uses the
            // platform default charset.
            String result = new String(responseBody.bytes());
            JSONObject jo = new JSONObject(result);
            // Comparing toString() of the value accepts the code whether the server sends it as
            // the number 2000 or the string "2000".
            if ("2000".equals(jo.get("code").toString())) {
                owner.activity.startActivity(new Intent(owner.activity, RegisterActivity.class));
            } else {
                owner.activity.showToastMsg(jo.get("message").toString());
            }
        } catch (JSONException | IOException e) {
            // A missing "code" or "message" key also lands here as a JSONException, and the user
            // sees the exception text.
            e.printStackTrace();
            owner.activity.showToastMsg(e.toString());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (owner.activity.loadingPopup != null) {
            owner.activity.loadingPopup.dismiss();
        }
        owner.activity.showToastMsg(e.toString());

    }

    @Override
    public void onComplete() {

    }
}
