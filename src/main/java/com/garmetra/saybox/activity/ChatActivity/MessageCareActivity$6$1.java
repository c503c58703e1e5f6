/*
 * Handles the storage-permission result before a saved image is sent on. A denial shows a toast
 * asking the user to enable storage access in settings. A grant opens a SendImageCarePopup built
 * from the activity's intent extras, targeUserId, targetAvatar and targetName, plus the item's
 * thumbnail and content.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.bean.MessageCare;
import com.garmetra.saybox.ui.PopUpWindow.SendImageCarePopup;

import io.reactivex.functions.Consumer;

class MessageCareActivity$6$1 implements Consumer<Boolean> {
    final MessageCareActivity$6 this$1;
    final MessageCare.DataBean val$item;

    MessageCareActivity$6$1(final MessageCareActivity$6 this$1, final MessageCare.DataBean val$item) {
        this.this$1 = this$1;
        this.val$item = val$item;
    }

    public void accept(final Boolean b) throws Exception {
        if (!b) {
            this.this$1.this$0.showToastMsg("发送需要读写手机存储权限哦，请前往设置里主动开启存储权限");
        } else {
            // The activity is passed twice, and conversationType falls back to 0 when the intent
            // carries no such extra.
            new XPopup.Builder(this.this$1.this$0).asCustom(new SendImageCarePopup(this.this$1.this$0, this.this$1.this$0, this.this$1.this$0.getIntent().getStringExtra("targeUserId"), this.this$1.this$0.getIntent().getStringExtra("targetAvatar"), this.this$1.this$0.getIntent().getStringExtra("targetName"), this.val$item.getThumbnail(), this.val$item.getContent(), this.this$1.this$0.getIntent().getIntExtra("conversationType", 0))).show();
        }
    }
}
