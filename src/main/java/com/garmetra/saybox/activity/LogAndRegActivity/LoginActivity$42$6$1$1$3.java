/*
 * Handler registered for agreement-page closing on the one-key authorization page; it takes no
 * action when called.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1$3 implements OAuthPageEventCallback.AgreementPageClosedCallback {
    final LoginActivity$42$6$1$1 callback;

    LoginActivity$42$6$1$1$3(LoginActivity$42$6$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle() {
    }
}
