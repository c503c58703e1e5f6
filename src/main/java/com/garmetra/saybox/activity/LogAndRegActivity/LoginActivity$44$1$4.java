/*
 * Registered through agreementPageOpenedCallback in LoginActivity$44$1; handle is empty and
 * ignores the event.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$44$1$4 implements OAuthPageEventCallback.AgreementClickedCallback

{
    final LoginActivity$44$1 outer;

    LoginActivity$44$1$4(final LoginActivity$44$1 outer) { this.outer = outer; }

    public void handle(){}
}
