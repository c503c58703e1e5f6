/*
 * Callback for SecVerify.preVerify. On success it sets onekeyisrun to 1, calls the activity's two
 * page-callback setup methods, registers the other-login-page callback, and then starts
 * verification. On failure it posts the fallback view change to the UI thread.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;

class LoginActivity$42$4$1 extends OperationCallback<Void> {
    final LoginActivity$42$4 callback;

    LoginActivity$42$4$1(LoginActivity$42$4 callback) {
        this.callback = callback;
    }

    public void onComplete(Void data) {
        this.callback.callback.activity.onekeyisrun = 1;
        this.callback.callback.activity.showOtherOAuthPageCallBack();
        this.callback.callback.activity.showOAuthPageEventCallBack();
        SecVerify.OtherOAuthPageCallBack(new LoginActivity$42$4$1$1(this));
        SecVerify.verify(new LoginActivity$42$4$1$2(this));
    }

    public void onFailure(VerifyException e) {
        this.callback.callback.activity.runOnUiThread(new LoginActivity$42$4$1$3(this));
    }
}
