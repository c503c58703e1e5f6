/*
 * Agreement hook that LoginActivity$42$4$1$1 registers through agreementPageOpenedCallback; its
 * handler body is empty, so this event changes no state.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$4$1$1$4 implements OAuthPageEventCallback.AgreementClickedCallback {
    private final LoginActivity$42$4$1$1 pageCallback;

    LoginActivity$42$4$1$1$4(LoginActivity$42$4$1$1 pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void handle() {
        //运营商协议页面打开回调
    }
}
