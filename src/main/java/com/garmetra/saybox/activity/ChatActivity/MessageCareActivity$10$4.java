/*
 * Click listener that passes every click on its view to MessageCareActivity.access$1000, with the
 * enclosing activity reached through this$1.this$0.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;

class MessageCareActivity$10$4 implements View.OnClickListener {
    final MessageCareActivity$10 this$1;

    MessageCareActivity$10$4(MessageCareActivity$10 outer) {
        this.this$1 = outer;
    }

    public void onClick(View v) {
        MessageCareActivity.access$1000(this.this$1.this$0);
    }
}
