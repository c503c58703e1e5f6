/*
 * Checkbox-state handler for the authorization page; handle receives the new checked state but
 * does nothing with it.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$44$1$7 implements OAuthPageEventCallback.CheckboxStatusChangedCallback

{
    final LoginActivity$44$1 outer;

    LoginActivity$44$1$7(final LoginActivity$44$1 outer) { this.outer = outer; }

    public void handle(boolean checkedStatus){}
}
