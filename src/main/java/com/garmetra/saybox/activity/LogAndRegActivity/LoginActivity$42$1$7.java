/*
 * Checkbox hook that LoginActivity$42$1 registers; it copies the authorization page's checkbox
 * state into LoginActivity.checkboxValue, as 1 when checked and 0 when unchecked.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$1$7 implements OAuthPageEventCallback.CheckboxStatusChangedCallback {
    private final LoginActivity$42$1 pageCallback;

    LoginActivity$42$1$7(LoginActivity$42$1 pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void handle(boolean b) {
        //回调当前CheckBox的状态
        if(b){
            // The activity is reached only through pageCallback.listener.loginActivity.
            this.pageCallback.listener.loginActivity.checkboxValue = 1;
        }else {
            this.pageCallback.listener.loginActivity.checkboxValue = 0;
        }
    }
}
