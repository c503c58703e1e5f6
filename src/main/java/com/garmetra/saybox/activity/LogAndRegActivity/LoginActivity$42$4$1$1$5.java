/*
 * First custom-agreement click hook that LoginActivity$42$4$1$1 registers; its handler body is
 * empty, so the click changes no state here.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$4$1$1$5 implements OAuthPageEventCallback.CusAgreement1ClickedCallback {
    private final LoginActivity$42$4$1$1 pageCallback;

    LoginActivity$42$4$1$1$5(LoginActivity$42$4$1$1 pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void handle() {
        //自定义协议1点击回调
    }
}
