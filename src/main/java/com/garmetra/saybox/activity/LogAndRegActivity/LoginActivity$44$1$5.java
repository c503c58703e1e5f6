/*
 * First custom-agreement click handler for the authorization page; handle is empty, so these
 * clicks run no app code.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$44$1$5 implements OAuthPageEventCallback.CusAgreement1ClickedCallback

{
    final LoginActivity$44$1 outer;

    LoginActivity$44$1$5(final LoginActivity$44$1 outer) { this.outer = outer; }

    public void handle(){}
}
