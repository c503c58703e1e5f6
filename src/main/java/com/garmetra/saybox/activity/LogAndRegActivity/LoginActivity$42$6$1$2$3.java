/*
 * Confirm-button listener bound to a LoginActivity$42$6$1$2 instance; confirming runs no code of
 * its own.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class LoginActivity$42$6$1$2$3 implements OnConfirmListener {
    final LoginActivity$42$6$1$2 callback;

    LoginActivity$42$6$1$2$3(LoginActivity$42$6$1$2 callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
    }
}
