/*
 * Popup lifecycle hooks that do nothing except log onDismiss at error level under the tag "tag".
 */
package com.garmetra.saybox.common;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class LogoutPopupCallback implements XPopupCallback {

    public void beforeShow() {
    }

    public void onCreated() {
    }

    public void onShow() {
    }

    LogoutPopupCallback() {
    }

    public void onDismiss() {
        Log.e("tag", "onDismiss");
    }

    public boolean onBackPressed() {
        return false;
    }
}
