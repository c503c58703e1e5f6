/*
 * Confirm listener with an empty onConfirm, so confirming its dialog triggers no extra work from
 * this class.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class MessageCareActivity$7$2 implements OnConfirmListener {
    final MessageCareActivity$7 this$1;

    MessageCareActivity$7$2(final MessageCareActivity$7 this$1) {
        this.this$1 = this$1;
    }

    public void onConfirm() {
    }
}
