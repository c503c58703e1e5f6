/*
 * Popup lifecycle callback with no effects. Every hook is empty, and onBackPressed returns false.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.lxj.xpopup.interfaces.XPopupCallback;

class SeachChatRecordMainActivity$16$2 implements XPopupCallback {
    final SeachChatRecordMainActivity$16 outer;

    SeachChatRecordMainActivity$16$2(final SeachChatRecordMainActivity$16 outer) {
        this.outer = outer;
    }

    public void beforeShow() {
    }

    public void onCreated() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
