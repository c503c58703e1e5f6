/*
 * Page-opened hook that LoginActivity$42$4$1$1 registers; like LoginActivity$42$1$1, it calls
 * UmengUtils.pageview_signup with the one-tap login page label and an empty string.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$4$1$1$1 implements OAuthPageEventCallback.PageOpenedCallback {
    private final LoginActivity$42$4$1$1 pageCallback;

    LoginActivity$42$4$1$1$1(LoginActivity$42$4$1$1 pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void handle() {
        //页面打开回调
        UmengUtils.pageview_signup("一键登录页面", "");
    }
}
