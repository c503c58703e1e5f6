/*
 * Reads one HTTP response body pushed by an RxJava stream, logs it, and parses it as JSON. When
 * the body's "code" field reads "2000", the raw text is handed to a LoginActivity$48$1 runnable on
 * a new background thread. Subscription, completion and error events do nothing.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class LoginActivity$48 implements Observer<ResponseBody> {
    /**
     * The enclosing activity, passed on to the background runnable through this callback.
     */
    final LoginActivity this$0;
    
    LoginActivity$48(final LoginActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void onComplete() {
    }
    
    public void onError(final Throwable t) {
    }
    
    public void onNext(final ResponseBody responseBody) {
        try {
            // Decodes the bytes with the platform default charset; an IOException while reading is
            // swallowed by the outer catch.
            final String string = new String(responseBody.bytes());
            Log.e("33", "\u83b7\u53d6\u8868\u60c5\u5305:" + string);
            // If "code" is missing or the body is not JSON, a JSONException is thrown and silently
            // swallowed. Any other code, such as "4000", falls through with no action.
            if ("2000".equals(new JSONObject(string).get("code").toString())) {
                try {
                    // The work runs off the calling thread, so onNext returns at once and the
                    // runnable receives the full response text.
                    new Thread(new LoginActivity$48$1(this, string)).start();
                    return;
                }
                catch (Exception ex) {
                    Log.e("33", "存储表情包异常:" + ex.toString());
                }
            }
        }
        catch (JSONException ex2) {}
        catch (IOException ex3) {}
    }
    
    public void onSubscribe(final Disposable disposable) {
    }
}
