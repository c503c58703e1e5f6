/*
 * Result handler for a SecVerify one-tap verification that carries each outcome into
 * LoginActivity's fields and views. A completed check with a network connection passes the token,
 * op token and operator to LoginActivity.GetOTP. Every other path sets loginInit to 1. onComplete
 * sets canGetOTP to 1 and onFailure sets it to 0, and the cancel and other-login paths read it to
 * decide whether fastloginGoto stays visible beside commonloginWay. Failure and offline completion
 * both dismiss the progress dialog, close the authorization page and show the same confirm popup.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;

class LoginActivity$42$2 extends VerifyCallback {
    private final LoginActivity$42 listener;

    LoginActivity$42$2(LoginActivity$42 listener) {
        this.listener = listener;
    }

    /**
     * 用户点击其他登录方式：关闭授权页面，切换到普通登录方式
     */
    @Override
    public void onOtherLogin() {
        // This path, onFailure and offline completion close the page explicitly; onUserCanceled
        // does not.
        SecVerify.finishOAuthPage();
        this.listener.loginActivity.loginInit = 1;
        // When canGetOTP is 1 (onComplete sets it), fastloginGoto stays visible. Any other value
        // hides it, leaving commonloginWay as the only entry shown.
        if (this.listener.loginActivity.canGetOTP == 1) {
            listener.loginActivity.fastloginWay.setVisibility(View.GONE);
            listener.loginActivity.fastloginGoto.setVisibility(View.VISIBLE);
            listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);

        } else {
            listener.loginActivity.fastloginWay.setVisibility(View.GONE);
            listener.loginActivity.fastloginGoto.setVisibility(View.GONE);
            listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);
        }
        // Runs after either branch, so the loading container is always hidden on this path.
        listener.loginActivity.waitLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onUserCanceled() {
        // Same view switch as onOtherLogin, but the authorization page is not closed here.
        this.listener.loginActivity.loginInit = 1;
        if (this.listener.loginActivity.canGetOTP == 1) {
            listener.loginActivity.fastloginWay.setVisibility(View.GONE);
            listener.loginActivity.fastloginGoto.setVisibility(View.VISIBLE);
            listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);

        } else {
            listener.loginActivity.fastloginWay.setVisibility(View.GONE);
            listener.loginActivity.fastloginGoto.setVisibility(View.GONE);
            listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);
        }
        listener.loginActivity.waitLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * 成功
     *
     * @param data 验证成功相关返回数据
     */
    @Override
    public void onComplete(VerifyResult data) {
        // Set before the network check, so the offline branch also leaves canGetOTP at 1, and a
        // later cancel keeps fastloginGoto visible.
        this.listener.loginActivity.canGetOTP = 1;
        if (CommonUtils.isNetworkAvailableAdd(this.listener.loginActivity)) {
            // Online, the progress dialog, the page and loginInit are left untouched, and GetOTP
            // takes over.
            listener.loginActivity.GetOTP(data.getToken(), data.getOpToken(), data.getOperator());
        } else {
            // Offline branch: dismiss the progress dialog, reset loginInit, close the page, then
            // show the popup. The final true argument is XPopup's hide-cancel flag, so only the
            // confirm button shows.
            CommonProgressDialog.dismissProgressDialog();
            this.listener.loginActivity.loginInit = 1;
            //取消登录页面
            SecVerify.finishOAuthPage();
            new XPopup.Builder(listener.loginActivity).setPopupCallback(new LoginActivity$42$2$2(this)).asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                    new LoginActivity$42$2$1(this), null, true).show();
        }
    }

    /**
     * 失败
     *
     * @param e 失败时返回的错误码、错误信息等
     */
    @Override
    public void onFailure(VerifyException e) {
        Log.e("33", "onFailure44");
        // Unlike the cancel paths, failure hides fastloginGoto whatever canGetOTP holds.
        listener.loginActivity.fastloginWay.setVisibility(View.GONE);
        listener.loginActivity.fastloginGoto.setVisibility(View.GONE);
        listener.loginActivity.commonloginWay.setVisibility(View.VISIBLE);
        // Dismiss referMeDialog only when it exists and is currently showing.
        if (listener.loginActivity.referMeDialog != null && listener.loginActivity.referMeDialog.isShow()) {
            listener.loginActivity.referMeDialog.dismiss();
        }
        CommonProgressDialog.dismissProgressDialog();
        this.listener.loginActivity.loginInit = 1;
        //取消登录页面
        SecVerify.finishOAuthPage();
        new XPopup.Builder(listener.loginActivity).setPopupCallback(new LoginActivity$42$2$4(this)).asConfirm("提醒", "一键登录好像有点问题\n\n请尝试使用其他方式登录", "取消", "我知道了",
                new LoginActivity$42$2$3(this), null, true).show();
        // Cleared last, so later onOtherLogin or onUserCanceled calls hide fastloginGoto until an
        // onComplete sets canGetOTP back to 1.
        this.listener.loginActivity.canGetOTP = 0;
    }
}
