/*
 * Popup lifecycle callback whose only effect is an error-level log tagged "tag" on dismiss.
 * onBackPressed returns false, and the other hooks are empty.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class SeachChatRecordMainActivity$15$2 implements XPopupCallback {
    final SeachChatRecordMainActivity$15 outer;

    SeachChatRecordMainActivity$15$2(final SeachChatRecordMainActivity$15 outer) {
        this.outer = outer;
    }

    public void beforeShow() {
    }

    public void onCreated() {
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
