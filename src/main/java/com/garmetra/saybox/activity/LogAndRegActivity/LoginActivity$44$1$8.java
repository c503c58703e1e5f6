/*
 * Page-closed handler for the authorization page; handle is empty, so closing runs no app code.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$44$1$8 implements OAuthPageEventCallback.PageClosedCallback

{
    final LoginActivity$44$1 outer;

    LoginActivity$44$1$8(final LoginActivity$44$1 outer) { this.outer = outer; }

    public void handle(){}
}
