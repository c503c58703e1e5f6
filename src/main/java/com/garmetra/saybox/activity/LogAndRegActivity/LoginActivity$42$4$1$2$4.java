/*
 * Popup lifecycle listener for the confirm popup shown when one-key login completes without a
 * network connection. Only dismissal does anything, and it writes a log entry.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class LoginActivity$42$4$1$2$4 implements XPopupCallback {
    final LoginActivity$42$4$1$2 callback;

    LoginActivity$42$4$1$2$4(LoginActivity$42$4$1$2 callback) {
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
        // Returning false does not intercept the back key.
        return false;
    }
}
