/*
 * Runnable with the same view changes as its sibling runnable. It picks fastloginGoto's visibility
 * from onekeyisrun, while the other three views get fixed states.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

class LoginActivity$42$6$1$2$2 implements Runnable {
    final LoginActivity$42$6$1$2 callback;

    LoginActivity$42$6$1$2$2(LoginActivity$42$6$1$2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Example: with onekeyisrun at 1, the user sees both commonloginWay and fastloginGoto. At
        // 0 or any other value, commonloginWay is the only one of the three login views still
        // shown.
        if (this.callback.callback.callback.callback.activity.onekeyisrun == 1) {
            LoginActivity loginActivity = this.callback.callback.callback.callback.activity;
            loginActivity.fastloginWay.setVisibility(View.GONE);
            LoginActivity loginActivity2 = this.callback.callback.callback.callback.activity;
            loginActivity2.fastloginGoto.setVisibility(View.VISIBLE);
            LoginActivity loginActivity3 = this.callback.callback.callback.callback.activity;
            loginActivity3.commonloginWay.setVisibility(View.VISIBLE);
        } else {
            LoginActivity loginActivity4 = this.callback.callback.callback.callback.activity;
            loginActivity4.fastloginWay.setVisibility(View.GONE);
            LoginActivity loginActivity5 = this.callback.callback.callback.callback.activity;
            loginActivity5.fastloginGoto.setVisibility(View.GONE);
            LoginActivity loginActivity6 = this.callback.callback.callback.callback.activity;
            loginActivity6.commonloginWay.setVisibility(View.VISIBLE);
        }
        // The waiting container is hidden regardless of which branch ran.
        LoginActivity loginActivity7 = this.callback.callback.callback.callback.activity;
        loginActivity7.waitLoadingContainer.setVisibility(View.GONE);
    }
}
