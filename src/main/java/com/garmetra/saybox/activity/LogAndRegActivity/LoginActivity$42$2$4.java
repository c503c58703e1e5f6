/*
 * Popup callback attached to the popup that LoginActivity$42$2.onFailure shows. Only onDismiss
 * does work, writing one log line.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class LoginActivity$42$2$4 implements XPopupCallback {
    private final LoginActivity$42$2 verifyCallback;

    LoginActivity$42$2$4(LoginActivity$42$2 verifyCallback) {
        this.verifyCallback = verifyCallback;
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
        // Returning false does not claim the back press, so the popup's own handling applies.
        return false;
    }

    @Override
    public void onCreated() {
    }
}
