/*
 * Countdown timer whose ticks do nothing. When it finishes, it dismisses
 * LoginActivity.referMeDialog if that dialog exists and is showing; the constructor supplies the
 * duration and tick interval.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.os.CountDownTimer;

class LoginActivity$42$3 extends CountDownTimer {
    private final LoginActivity$42 listener;

    LoginActivity$42$3(LoginActivity$42 listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (listener.loginActivity.referMeDialog != null && listener.loginActivity.referMeDialog.isShow()) {
            listener.loginActivity.referMeDialog.dismiss();
        }
    }
}
