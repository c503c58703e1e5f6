/*
 * Popup lifecycle callback that holds a GroupStatusPopupOwner. It only logs "onDismiss" at error
 * level under the tag "tag". Every other hook is empty, and a back press returns false.
 */
package com.garmetra.saybox.common;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class GroupStatusDismissLogCallback implements XPopupCallback {
    final GroupStatusPopupOwner outer;

    GroupStatusDismissLogCallback(final GroupStatusPopupOwner outer) {
        this.outer = outer;
    }

    public void beforeShow() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onCreated() {
    }

    public void onDismiss() {
        Log.e("tag", "onDismiss");
    }

    public void onShow() {
    }
}
