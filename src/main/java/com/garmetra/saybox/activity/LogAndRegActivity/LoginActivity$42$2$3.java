/*
 * Confirm listener for the popup that LoginActivity$42$2.onFailure shows; onConfirm runs no code.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class LoginActivity$42$2$3 implements OnConfirmListener {
    private final LoginActivity$42$2 verifyCallback;

    LoginActivity$42$2$3(LoginActivity$42$2 verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onConfirm() {
    }
}
