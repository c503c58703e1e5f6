package com.garmetra.saybox.common;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Popup callback whose only effect is logging onDismiss. Returning false from onBackPressed leaves
 * the back key to the popup.
 */
class AppContext$36$2 implements XPopupCallback {
    final AppContext$36 this$1;

    AppContext$36$2(final AppContext$36 this$1) {
        this.this$1 = this$1;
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
