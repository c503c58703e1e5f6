/*
 * Login-button handler for the one-key authorization page. A click records a button event through
 * UmengUtils.btn_clicknext with the same page name the page-view event uses.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1$2 implements OAuthPageEventCallback.LoginBtnClickedCallback {
    final LoginActivity$42$6$1$1 callback;

    LoginActivity$42$6$1$1$2(LoginActivity$42$6$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle() {
        UmengUtils.btn_clicknext("一键登录页面", "");
    }
}
