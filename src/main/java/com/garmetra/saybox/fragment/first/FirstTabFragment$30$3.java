package com.garmetra.saybox.fragment.first;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Popup lifecycle callback. Only dismissal is logged, and the other hooks do nothing.
 */
class FirstTabFragment$30$3 implements XPopupCallback {
    final FirstTabFragment$30 this$1;

    FirstTabFragment$30$3(FirstTabFragment$30 firstTabFragment$30) {
        this.this$1 = firstTabFragment$30;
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

    /**
     * Returning false leaves the back press unconsumed by this callback.
     */
    public boolean onBackPressed() {
        return false;
    }
}
