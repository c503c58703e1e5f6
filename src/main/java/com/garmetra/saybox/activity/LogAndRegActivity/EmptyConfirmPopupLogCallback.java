/*
 * Popup lifecycle callback that does nothing except log when the popup closes.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class EmptyConfirmPopupLogCallback implements XPopupCallback {
    final EmptyConfirmOwner owner;

    EmptyConfirmPopupLogCallback(final EmptyConfirmOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        Log.e("tag", "onDismiss");
    }

    /**
     * Returns false and does no other work on a back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void beforeShow() {
    }
}
