/*
 * UI-thread fallback used when SecVerify.preVerify fails. It resets onekeyisrun to 0, hides
 * fastloginWay, fastloginGoto and waitLoadingContainer, and shows commonloginWay. It also closes
 * any open secCommonDialog and the SDK progress dialog.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

import com.mob.secverify.ui.component.CommonProgressDialog;

class LoginActivity$42$4$1$3 implements Runnable {
    final LoginActivity$42$4$1 callback;

    LoginActivity$42$4$1$3(LoginActivity$42$4$1 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.callback.callback.activity.onekeyisrun = 0;
        LoginActivity loginActivity = this.callback.callback.callback.activity;
        loginActivity.fastloginWay.setVisibility(View.GONE);
        LoginActivity loginActivity2 = this.callback.callback.callback.activity;
        loginActivity2.fastloginGoto.setVisibility(View.GONE);
        LoginActivity loginActivity3 = this.callback.callback.callback.activity;
        loginActivity3.commonloginWay.setVisibility(View.VISIBLE);
        LoginActivity loginActivity4 = this.callback.callback.callback.activity;
        loginActivity4.waitLoadingContainer.setVisibility(View.GONE);
        // Guarding on null and isShow avoids dismissing a dialog that was never created or has
        // already closed.
        if (this.callback.callback.callback.activity.secCommonDialog != null && this.callback.callback.callback.activity.secCommonDialog.isShow()) {
            this.callback.callback.callback.activity.secCommonDialog.dismiss();
        }
        CommonProgressDialog.dismissProgressDialog();
    }
}
