/*
 * Agreement-click handler registered for the one-key authorization page; its handle method takes
 * no action.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1$4 implements OAuthPageEventCallback.AgreementClickedCallback {
    final LoginActivity$42$6$1$1 callback;

    LoginActivity$42$6$1$1$4(LoginActivity$42$6$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle() {
    }
}
