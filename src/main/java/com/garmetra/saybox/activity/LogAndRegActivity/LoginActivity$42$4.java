/*
 * Starts the one-key login flow. It disables automatic closing of the authorization page, sets a
 * timeout of 2000, and then runs pre-verification.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.SecVerify;

class LoginActivity$42$4 implements Runnable {
    final LoginActivity$42 callback;

    LoginActivity$42$4(LoginActivity$42 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SecVerify.autoFinishOAuthPage(false);
        SecVerify.setTimeOut(2000);
        SecVerify.preVerify(new LoginActivity$42$4$1(this));
    }
}
