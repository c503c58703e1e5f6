/*
 * Popup callback that only logs at error level when the popup is dismissed and leaves back presses
 * unhandled.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

class MessageCareActivity$12$3 implements XPopupCallback {
    final MessageCareActivity$12 this$1;

    MessageCareActivity$12$3(MessageCareActivity$12 outer) {
        this.this$1 = outer;
    }

    public void onShow() {
    }

    public void onDismiss() {
        Log.e("tag", "onDismiss");
    }

    /**
     * Returning false leaves the back key to the popup's own handling.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void beforeShow() {
    }

    public void onCreated() {
    }
}
