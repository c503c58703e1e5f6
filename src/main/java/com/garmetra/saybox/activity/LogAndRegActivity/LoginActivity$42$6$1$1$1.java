/*
 * Page-opened handler for the one-key authorization page. When the page opens, it records a page
 * view through UmengUtils.pageview_signup using that page's name.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1$1 implements OAuthPageEventCallback.PageOpenedCallback {
    final LoginActivity$42$6$1$1 callback;

    LoginActivity$42$6$1$1$1(LoginActivity$42$6$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle() {
        UmengUtils.pageview_signup("一键登录页面", "");
    }
}
