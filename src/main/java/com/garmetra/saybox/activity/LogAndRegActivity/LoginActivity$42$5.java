/*
 * Count-down timer whose ticks do nothing. When it finishes, it closes the activity's
 * secCommonDialog if one exists and is showing.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.os.CountDownTimer;

class LoginActivity$42$5 extends CountDownTimer {
    final LoginActivity$42 callback;

    LoginActivity$42$5(LoginActivity$42 callback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Both checks are needed because the dialog may be absent or already closed when time runs
        // out.
        if (this.callback.activity.secCommonDialog != null && this.callback.activity.secCommonDialog.isShow()) {
            this.callback.activity.secCommonDialog.dismiss();
        }
    }
}
