/*
 * Handler for clicks on the second custom agreement entry of the authorization page; it takes no
 * action.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1$6 implements OAuthPageEventCallback.CusAgreement2ClickedCallback {
    final LoginActivity$42$6$1$1 callback;

    LoginActivity$42$6$1$1$6(LoginActivity$42$6$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle() {
    }
}
