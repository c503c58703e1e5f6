/*
 * Login-button handler for the authorization page; each click calls UmengUtils.btn_clicknext with
 * the one-tap login page name and an empty string.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$44$1$2 implements OAuthPageEventCallback.LoginBtnClickedCallback

{
    final LoginActivity$44$1 outer;

    LoginActivity$44$1$2(final LoginActivity$44$1 outer) { this.outer = outer; }

    public void handle(){
        UmengUtils.btn_clicknext("一键登录页面","");
    }
}
