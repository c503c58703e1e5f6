/*
 * Popup lifecycle listener whose only action is a log line on dismissal. Returning false from
 * onBackPressed leaves back-press handling to the popup library's default behaviour.
 */
package com.garmetra.saybox.fragment.first;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class TopUserLogoutPopupCallback implements XPopupCallback {
    final TopUserObserver outer;

    TopUserLogoutPopupCallback(TopUserObserver outer) {
        this.outer = outer;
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
        return false;
    }
}
