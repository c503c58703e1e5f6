/*
 * Receives the storage-permission result before a saved image is forwarded. If it is denied, a
 * toast tells the user to turn on storage permission in settings. If it is granted, a
 * SendImageCarePopup is shown with the target's id, avatar and name from intent extras and the
 * item's thumbnail and content.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.bean.MessageCare;
import com.garmetra.saybox.ui.PopUpWindow.SendImageCarePopup;

import io.reactivex.functions.Consumer;

class MessageCareActivity$7$1 implements Consumer<Boolean> {
    final MessageCareActivity$7 this$1;
    final MessageCare.DataBean val$item;

    MessageCareActivity$7$1(final MessageCareActivity$7 this$1, final MessageCare.DataBean val$item) {
        this.this$1 = this$1;
        this.val$item = val$item;
    }

    public void accept(final Boolean b) throws Exception {
        if (!b) {
            this.this$1.this$0.showToastMsg("发送需要读写手机存储权限哦，请前往设置里主动开启存储权限");
        } else {
            // The activity is given to the popup twice; a missing conversationType extra becomes
            // 0.
            new XPopup.Builder(this.this$1.this$0).asCustom(new SendImageCarePopup(this.this$1.this$0, this.this$1.this$0, this.this$1.this$0.getIntent().getStringExtra("targeUserId"), this.this$1.this$0.getIntent().getStringExtra("targetAvatar"), this.this$1.this$0.getIntent().getStringExtra("targetName"), this.val$item.getThumbnail(), this.val$item.getContent(), this.this$1.this$0.getIntent().getIntExtra("conversationType", 0))).show();
        }
    }
}
