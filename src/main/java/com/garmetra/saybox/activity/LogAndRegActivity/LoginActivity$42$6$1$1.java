/*
 * Supplies the SDK with handlers for events on the one-key authorization page. When the SDK calls
 * initCallback, it registers one handler per event. Page open and login-button click send
 * analytics events, and checkbox changes update privacyPolicyAgreed. The agreement handlers and
 * the page-close handler do nothing.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1 implements OAuthPageEventCallback {
    final LoginActivity$42$6$1 callback;

    LoginActivity$42$6$1$1(LoginActivity$42$6$1 callback) {
        this.callback = callback;
    }

    public void initCallback(OAuthPageEventCallback.OAuthPageEventResultCallback eventResultCallback) {
        eventResultCallback.pageOpenCallback(new LoginActivity$42$6$1$1$1(this));
        eventResultCallback.loginBtnClickedCallback(new LoginActivity$42$6$1$1$2(this));
        eventResultCallback.agreementPageClosedCallback(new LoginActivity$42$6$1$1$3(this));
        eventResultCallback.agreementPageOpenedCallback(new LoginActivity$42$6$1$1$4(this));
        eventResultCallback.cusAgreement1ClickedCallback(new LoginActivity$42$6$1$1$5(this));
        eventResultCallback.cusAgreement2ClickedCallback(new LoginActivity$42$6$1$1$6(this));
        eventResultCallback.checkboxStatusChangedCallback(new LoginActivity$42$6$1$1$7(this));
        eventResultCallback.pageCloseCallback(new LoginActivity$42$6$1$1$8(this));
    }
}
