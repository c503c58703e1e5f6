/*
 * Confirm-button listener for the popup raised when one-key verification fails. Confirming adds no
 * action of its own.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class LoginActivity$42$4$1$2$5$1 implements OnConfirmListener {
    final LoginActivity$42$4$1$2$5 callback;

    LoginActivity$42$4$1$2$5$1(LoginActivity$42$4$1$2$5 callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
    }
}
