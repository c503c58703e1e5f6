/*
 * Runnable that restores the ordinary login views. It hides fastloginWay and waitLoadingContainer
 * and shows commonloginWay, showing fastloginGoto only when canGetOTP equals 1. Its view logic
 * matches LoginActivity$42$2.onUserCanceled, but it leaves loginInit unchanged. It reaches the
 * activity through confirmHolder.groupCallback.group.listener, and because it changes views it
 * must run on the UI thread.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

class LoginActivity$42$4$1$2$1 implements Runnable {
    private final LoginActivity$42$4$1$2 confirmHolder;

    LoginActivity$42$4$1$2$1(LoginActivity$42$4$1$2 confirmHolder) {
        this.confirmHolder = confirmHolder;
    }

    @Override
    public void run() {
        // Example: a canGetOTP of 1 leaves fastloginGoto and commonloginWay visible, while 0
        // leaves only commonloginWay.
        if (this.confirmHolder.groupCallback.group.listener.loginActivity.canGetOTP == 1) {
            this.confirmHolder.groupCallback.group.listener.loginActivity.fastloginWay.setVisibility(View.GONE);
            this.confirmHolder.groupCallback.group.listener.loginActivity.fastloginGoto.setVisibility(View.VISIBLE);
            this.confirmHolder.groupCallback.group.listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);

        } else {
            this.confirmHolder.groupCallback.group.listener.loginActivity.fastloginWay.setVisibility(View.GONE);
            this.confirmHolder.groupCallback.group.listener.loginActivity.fastloginGoto.setVisibility(View.GONE);
            this.confirmHolder.groupCallback.group.listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);
        }
        // Runs after either branch, so the loading container is always hidden.
        this.confirmHolder.groupCallback.group.listener.loginActivity.waitLoadingContainer.setVisibility(View.GONE);
    }
}
