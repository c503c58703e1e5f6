/*
 * Second page-event hook set, wired the same way as LoginActivity$42$1. initCallback registers
 * eight handlers, LoginActivity$42$4$1$1$1 through $8, each built with this object. Handlers reach
 * LoginActivity through groupCallback.group.listener. Only the page-open, login-click and checkbox
 * handlers have bodies.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$4$1$1 implements OAuthPageEventCallback {
    /**
     * Package-visible because LoginActivity$42$4$1$1$7 reads it to reach the activity.
     */
    final LoginActivity$42$4$1 groupCallback;

    LoginActivity$42$4$1$1(LoginActivity$42$4$1 groupCallback) {
        this.groupCallback = groupCallback;
    }

    @Override
    public void initCallback(OAuthPageEventResultCallback resultCallback) {
        //页面打开回调
        resultCallback.pageOpenCallback(new LoginActivity$42$4$1$1$1(this));

        //点击登录按钮回调
        resultCallback.loginBtnClickedCallback(new LoginActivity$42$4$1$1$2(this));

        //协议页面关闭回调
        resultCallback.agreementPageClosedCallback(new LoginActivity$42$4$1$1$3(this));

        //运营商协议页面打开回调
        resultCallback.agreementPageOpenedCallback(new LoginActivity$42$4$1$1$4(this));

        //自定义协议1点击回调
        resultCallback.cusAgreement1ClickedCallback(new LoginActivity$42$4$1$1$5(this));

        //自定义协议2点击回调
        resultCallback.cusAgreement2ClickedCallback(new LoginActivity$42$4$1$1$6(this));

        //回调当前CheckBox的状态
        resultCallback.checkboxStatusChangedCallback(new LoginActivity$42$4$1$1$7(this));

        //一键登录页面关闭回调
        resultCallback.pageCloseCallback(new LoginActivity$42$4$1$1$8(this));
    }
}
