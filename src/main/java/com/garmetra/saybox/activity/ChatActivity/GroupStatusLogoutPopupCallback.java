/*
 * XPopup lifecycle hooks for the logout dialog of a GroupStatusObserver. Only dismissal does
 * anything, and it just writes a log line; onBackPressed returns false, so the callback does not
 * take the back press.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class GroupStatusLogoutPopupCallback implements XPopupCallback {
    GroupStatusLogoutPopupCallback(final GroupStatusObserver outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss() {
        Log.e("tag", "onDismiss");
    }

    @Override
    public void beforeShow() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onShow() {
    }

    final GroupStatusObserver outer;
}
