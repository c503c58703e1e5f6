/*
 * Login-button hook that LoginActivity$42$4$1$1 registers; like LoginActivity$42$1$2, each click
 * calls UmengUtils.btn_clicknext with the one-tap login page label and an empty string.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$4$1$1$2 implements OAuthPageEventCallback.LoginBtnClickedCallback {
    private final LoginActivity$42$4$1$1 pageCallback;

    LoginActivity$42$4$1$1$2(LoginActivity$42$4$1$1 pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void handle() {
        //点击登录按钮回调
        UmengUtils.btn_clicknext("一键登录页面", "");
    }
}
