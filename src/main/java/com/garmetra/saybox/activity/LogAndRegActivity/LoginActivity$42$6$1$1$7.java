/*
 * Tracks the agreement checkbox on the one-key authorization page by copying its state into the
 * activity's privacyPolicyAgreed field: 1 when checked, 0 when unchecked.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.mob.secverify.OAuthPageEventCallback;

class LoginActivity$42$6$1$1$7 implements OAuthPageEventCallback.CheckboxStatusChangedCallback {
    final LoginActivity$42$6$1$1 callback;

    LoginActivity$42$6$1$1$7(LoginActivity$42$6$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle(boolean checked) {
        if (checked) {
            this.callback.callback.callback.callback.activity.privacyPolicyAgreed = 1;
        } else {
            this.callback.callback.callback.callback.activity.privacyPolicyAgreed = 0;
        }
    }
}
