/*
 * Lifecycle listener for that same failure popup, created next to its confirm listener. Creation
 * and showing are ignored, and closing is logged.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class LoginActivity$42$4$1$2$5$2 implements XPopupCallback {
    final LoginActivity$42$4$1$2$5 callback;

    LoginActivity$42$4$1$2$5$2(LoginActivity$42$4$1$2$5 callback) {
        this.callback = callback;
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void beforeShow() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        Log.e("tag", "onDismiss");
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets the popup handle the back key in its default way.
        return false;
    }
}
