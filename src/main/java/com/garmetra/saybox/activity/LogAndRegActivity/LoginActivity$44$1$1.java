/*
 * Page-opened handler for the SecVerify authorization page; it passes the one-tap login page name
 * and an empty string to UmengUtils.pageview_signup.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$44$1$1 implements OAuthPageEventCallback.PageOpenedCallback

{
    final LoginActivity$44$1 outer;

    LoginActivity$44$1$1(final LoginActivity$44$1 outer) { this.outer = outer; }

    public void handle(){
        UmengUtils.pageview_signup("一键登录页面","");
    }
}
