/*
 * Runs on the UI thread after one-key verification fails. It clears the SDK progress dialog, hides
 * fastloginWay and fastloginGoto, shows commonloginWay, and closes any open secCommonDialog. It
 * then sets loginType to 1, closes the authorization page, shows a confirm popup and resets
 * onekeyisrun to 0.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.component.CommonProgressDialog;

class LoginActivity$42$4$1$2$5 implements Runnable {
    final LoginActivity$42$4$1$2 callback;

    LoginActivity$42$4$1$2$5(LoginActivity$42$4$1$2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CommonProgressDialog.dismissProgressDialog();
        LoginActivity loginActivity = this.callback.callback.callback.callback.activity;
        loginActivity.fastloginWay.setVisibility(View.GONE);
        LoginActivity loginActivity2 = this.callback.callback.callback.callback.activity;
        loginActivity2.fastloginGoto.setVisibility(View.GONE);
        LoginActivity loginActivity3 = this.callback.callback.callback.callback.activity;
        loginActivity3.commonloginWay.setVisibility(View.VISIBLE);
        // The null and isShow checks let this run whether the dialog was never created or is
        // already closed.
        if (this.callback.callback.callback.callback.activity.secCommonDialog != null && this.callback.callback.callback.callback.activity.secCommonDialog.isShow()) {
            this.callback.callback.callback.callback.activity.secCommonDialog.dismiss();
        }
        this.callback.callback.callback.callback.activity.loginType = 1;
        SecVerify.finishOAuthPage();
        // The final true hides the popup's cancel button, so only the confirm button appears.
        new XPopup.Builder(this.callback.callback.callback.callback.activity).setPopupCallback(new LoginActivity$42$4$1$2$5$2(this)).asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了", new LoginActivity$42$4$1$2$5$1(this), null, true).show();
        this.callback.callback.callback.callback.activity.onekeyisrun = 0;
    }
}
