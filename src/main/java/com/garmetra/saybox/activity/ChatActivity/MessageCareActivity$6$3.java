package com.garmetra.saybox.activity.ChatActivity;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Popup lifecycle callback with every hook empty; onBackPressed returns false, so the back key is
 * not consumed here and the popup's default back handling applies.
 */
class MessageCareActivity$6$3 implements XPopupCallback {
    final MessageCareActivity$6 this$1;

    MessageCareActivity$6$3(final MessageCareActivity$6 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void beforeShow() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCreated() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
