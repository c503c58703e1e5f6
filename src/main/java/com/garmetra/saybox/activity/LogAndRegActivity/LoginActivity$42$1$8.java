/*
 * Page-closed hook that LoginActivity$42$1 registers; its handler body is empty, so closing the
 * one-tap page changes no state here.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$1$8 implements OAuthPageEventCallback.PageClosedCallback {
    private final LoginActivity$42$1 pageCallback;

    LoginActivity$42$1$8(LoginActivity$42$1 pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void handle() {
        //一键登录页面关闭回调
    }
}
