/*
 * Confirm handler that calls MessageCareActivity.access$500 with the enclosing activity, the
 * adapter, the row position and the item's id, all fixed when the listener is built.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.bean.MessageCare;

class MessageCareActivity$4$1 implements OnConfirmListener {
    final MessageCareActivity$4 this$1;
    final BaseQuickAdapter val$adapter;
    final int val$position;
    final MessageCare.DataBean val$item;

    MessageCareActivity$4$1(MessageCareActivity$4 outer, BaseQuickAdapter adapter, int position, MessageCare.DataBean item) {
        this.this$1 = outer;
        this.val$adapter = adapter;
        // The position is the value captured at construction, not one looked up again when the
        // confirm fires.
        this.val$position = position;
        this.val$item = item;
    }

    public void onConfirm() {
        MessageCareActivity.access$500(this.this$1.this$0, this.val$adapter, this.val$position, this.val$item.getId());
    }
}
