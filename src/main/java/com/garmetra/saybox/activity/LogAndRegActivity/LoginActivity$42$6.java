/*
 * Configures SecVerify for a one-tap login attempt, then starts pre-verification, whose result
 * goes to LoginActivity$42$6$1.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.SecVerify;

class LoginActivity$42$6 
        implements Runnable{
    final LoginActivity$42 outer;

    LoginActivity$42$6(final LoginActivity$42 outer) { this.outer = outer; }
    public void run(){
        //不自动关闭授权页面
        SecVerify.autoFinishOAuthPage(false);

        // Set before preVerify so the timeout applies to this attempt.
        SecVerify.setTimeOut(2000);

        //预登录
        SecVerify.preVerify(new LoginActivity$42$6$1(this));

    }
}
