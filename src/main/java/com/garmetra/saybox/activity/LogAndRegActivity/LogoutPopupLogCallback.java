/*
 * Popup lifecycle callback for the logout confirmation; its only action is a log line when the
 * popup closes.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class LogoutPopupLogCallback implements XPopupCallback {
    final LogoutConfirmOwner owner;

    LogoutPopupLogCallback(final LogoutConfirmOwner owner) {
        this.owner = owner;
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
        // Returns false and performs no work of its own on a back press.
        return false;
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void beforeShow() {
    }
}
