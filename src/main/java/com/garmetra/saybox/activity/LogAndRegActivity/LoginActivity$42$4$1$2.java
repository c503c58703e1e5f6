/*
 * Receives the outcome of SecVerify.verify and routes it back into the activity. Switching to
 * another login method or cancelling sets loginType to 1 and posts a view update to the UI thread.
 * Success hands the three result values to oneKeyOwnRegistration when the network is available.
 * Failure posts the recovery runnable to the UI thread.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;

class LoginActivity$42$4$1$2 extends VerifyCallback {
    final LoginActivity$42$4$1 callback;

    LoginActivity$42$4$1$2(LoginActivity$42$4$1 callback) {
        this.callback = callback;
    }

    @Override
    public void onOtherLogin() {
        // The page is closed by hand because pre-verification setup turned off automatic closing
        // of the authorization page.
        SecVerify.finishOAuthPage();
        this.callback.callback.callback.activity.loginType = 1;
        this.callback.callback.callback.activity.runOnUiThread(new LoginActivity$42$4$1$2$1(this));
    }

    @Override
    public void onUserCanceled() {
        this.callback.callback.callback.activity.loginType = 1;
        this.callback.callback.callback.activity.runOnUiThread(new LoginActivity$42$4$1$2$2(this));
    }

    public void onComplete(VerifyResult vr) {
        this.callback.callback.callback.activity.onekeyisrun = 1;
        if (CommonUtils.isNetworkAvailableAdd(this.callback.callback.callback.activity)) {
            this.callback.callback.callback.activity.oneKeyOwnRegistration(vr.getToken(), vr.getOpToken(), vr.getOperator());
        } else {
            // Without a network connection the tokens go unused: the progress dialog and
            // authorization page close, and a confirm popup appears instead.
            CommonProgressDialog.dismissProgressDialog();
            this.callback.callback.callback.activity.loginType = 1;
            SecVerify.finishOAuthPage();
            new XPopup.Builder(this.callback.callback.callback.activity).setPopupCallback(new LoginActivity$42$4$1$2$4(this)).asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了", new LoginActivity$42$4$1$2$3(this), null, true).show();
        }
    }

    public void onFailure(VerifyException e) {
        Log.e("33", "onFailure55");
        this.callback.callback.callback.activity.runOnUiThread(new LoginActivity$42$4$1$2$5(this));
    }
}
