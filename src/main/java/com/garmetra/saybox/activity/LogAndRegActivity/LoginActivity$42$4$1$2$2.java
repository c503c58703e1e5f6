/*
 * Runnable whose body is the same as LoginActivity$42$4$1$2$1's. It hides fastloginWay and
 * waitLoadingContainer and shows commonloginWay, and it keeps fastloginGoto visible only when
 * canGetOTP equals 1. loginInit is not touched. The activity is reached through
 * confirmHolder.groupCallback.group.listener, and because it changes views it must run on the UI
 * thread.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

class LoginActivity$42$4$1$2$2 implements Runnable {
    private final LoginActivity$42$4$1$2 confirmHolder;

    LoginActivity$42$4$1$2$2(LoginActivity$42$4$1$2 confirmHolder) {
        this.confirmHolder = confirmHolder;
    }

    @Override
    public void run() {
        // Example: a canGetOTP of 1 shows fastloginGoto next to commonloginWay, while 0 hides
        // fastloginGoto.
        if (this.confirmHolder.groupCallback.group.listener.loginActivity.canGetOTP == 1) {
            this.confirmHolder.groupCallback.group.listener.loginActivity.fastloginWay.setVisibility(View.GONE);
            this.confirmHolder.groupCallback.group.listener.loginActivity.fastloginGoto.setVisibility(View.VISIBLE);
            this.confirmHolder.groupCallback.group.listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);
        } else {
            this.confirmHolder.groupCallback.group.listener.loginActivity.fastloginWay.setVisibility(View.GONE);
            this.confirmHolder.groupCallback.group.listener.loginActivity.fastloginGoto.setVisibility(View.GONE);
            this.confirmHolder.groupCallback.group.listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);
        }
        this.confirmHolder.groupCallback.group.listener.loginActivity.waitLoadingContainer.setVisibility(View.GONE);
    }
}
