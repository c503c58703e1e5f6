/*
 * Lifecycle listener bound to a LoginActivity$42$6$1$2$5 instance. Only dismissal does anything,
 * and it logs the dismissal.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class LoginActivity$42$6$1$2$5$2 implements XPopupCallback {
    final LoginActivity$42$6$1$2$5 callback;

    LoginActivity$42$6$1$2$5$2(LoginActivity$42$6$1$2$5 callback) {
        this.callback = callback;
    }

    public void onCreated() {
    }

    public void beforeShow() {
    }

    public void onShow() {
    }

    public void onDismiss() {
        Log.e("tag", "onDismiss");
    }

    public boolean onBackPressed() {
        // Returning false does not consume the back key, so the popup handles it as it normally
        // would.
        return false;
    }
}
