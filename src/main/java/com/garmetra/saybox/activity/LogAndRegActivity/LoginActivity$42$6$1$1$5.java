/*
 * Handler for clicks on the first custom agreement entry of the authorization page; it takes no
 * action.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1$5 implements OAuthPageEventCallback.CusAgreement1ClickedCallback {
    final LoginActivity$42$6$1$1 callback;

    LoginActivity$42$6$1$1$5(LoginActivity$42$6$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle() {
    }
}
