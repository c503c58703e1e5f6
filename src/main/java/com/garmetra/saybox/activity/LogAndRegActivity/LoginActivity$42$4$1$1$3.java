/*
 * Agreement-page-closed hook that LoginActivity$42$4$1$1 registers; its handler body is empty, so
 * closing the agreement page changes no state here.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$4$1$1$3 implements OAuthPageEventCallback.AgreementPageClosedCallback {
    private final LoginActivity$42$4$1$1 pageCallback;

    LoginActivity$42$4$1$1$3(LoginActivity$42$4$1$1 pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void handle() {
        //协议页面关闭回调
    }
}
