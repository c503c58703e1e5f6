/*
 * Agreement-page-closed handler for the authorization page; handle is empty, so the event is
 * ignored.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$44$1$3 implements OAuthPageEventCallback.AgreementPageClosedCallback

{
    final LoginActivity$44$1 outer;

    LoginActivity$44$1$3(final LoginActivity$44$1 outer) { this.outer = outer; }

    public void handle(){}
}
