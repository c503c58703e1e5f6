/*
 * Confirm listener built with LoginActivity$42$4$1$2; onConfirm runs no code.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class LoginActivity$42$4$1$2$3 implements OnConfirmListener {
    private final LoginActivity$42$4$1$2 confirmHolder;

    LoginActivity$42$4$1$2$3(LoginActivity$42$4$1$2 confirmHolder) {
        this.confirmHolder = confirmHolder;
    }

    @Override
    public void onConfirm() {
    }
}
