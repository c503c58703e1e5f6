/*
 * Listener attached to a saved voice item's playback that returns the row to its idle look once
 * playback stops or resets. The animation handle lives in the enclosing activity and is set
 * through access$902 and read through access$900, so every row shares one slot. stop and reset end
 * any running animation, null the slot, restore the still voice icon and set the item's play flag
 * to 0. start, prepared and pause do nothing.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MessageCare;
import com.minlukj.mediaplaylib.MediaPlayFunctionListener;

class MessageCareActivity$5$5 implements MediaPlayFunctionListener {
    final MessageCareActivity$5 this$1;
    final SimpleDraweeView val$voiceImg;
    final MessageCare.DataBean val$item;

    MessageCareActivity$5$5(final MessageCareActivity$5 this$1, final SimpleDraweeView val$voiceImg, final MessageCare.DataBean val$item) {
        this.this$1 = this$1;
        this.val$voiceImg = val$voiceImg;
        this.val$item = val$item;
    }

    public void start() {
    }

    public void stop() {
        // If the view has no controller, stop exits early, so neither the icon nor the play flag
        // is reset.
        if (this.val$voiceImg.getController() == null) {
            return;
        }
        // Loading the slot from this view's controller makes stop halt this row's animation,
        // overwriting whatever another row stored there.
        MessageCareActivity.access$902(this.this$1.this$0, this.val$voiceImg.getController().getAnimatable());
        if (MessageCareActivity.access$900(this.this$1.this$0) != null) {
            if (MessageCareActivity.access$900(this.this$1.this$0).isRunning()) {
                MessageCareActivity.access$900(this.this$1.this$0).stop();
            }
            MessageCareActivity.access$902(this.this$1.this$0, null);
        }
        this.val$voiceImg.setImageResource(R.mipmap.icon_voice_chat_d);
        this.val$item.setShowPlayAnim(0);
    }

    public void prepared() {
    }

    public void reset() {
        // Items whose flag is not 1 are not playing, so reset skips them; for a playing item it
        // stops the handle already in the slot.
        if (this.val$item.getShowPlayAnim() != 1) {
            return;
        }
        if (MessageCareActivity.access$900(this.this$1.this$0) != null) {
            if (MessageCareActivity.access$900(this.this$1.this$0).isRunning()) {
                MessageCareActivity.access$900(this.this$1.this$0).stop();
            }
            MessageCareActivity.access$902(this.this$1.this$0, null);
        }
        this.val$voiceImg.setImageResource(R.mipmap.icon_voice_chat_d);
        this.val$item.setShowPlayAnim(0);
    }

    public void pause() {
    }
}
