package com.garmetra.saybox.activity.ChatActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Popup lifecycle hooks. Only dismissal is logged.
 */
class ChatActivity$34$2 implements XPopupCallback {
    ChatActivity$34$2(final ChatActivity$34 this$1) {
        this.this$1 = this$1;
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
        // Returning false leaves the back key to the popup's default handling.
        return false;
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onShow() {
    }

    final ChatActivity$34 this$1;
}
