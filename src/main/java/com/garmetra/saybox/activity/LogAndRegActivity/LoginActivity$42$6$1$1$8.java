/*
 * Handler for the authorization page closing. It takes no action, so closing changes no activity
 * state here.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1$8 implements OAuthPageEventCallback.PageClosedCallback {
    final LoginActivity$42$6$1$1 callback;

    LoginActivity$42$6$1$1$8(LoginActivity$42$6$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle() {
    }
}
