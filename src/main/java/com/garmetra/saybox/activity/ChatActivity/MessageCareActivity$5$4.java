/*
 * Playback listener for one saved voice item that puts the item's row back to idle when its audio
 * stops or resets. It shares one animation handle with the enclosing activity, read through
 * access$900 and written through access$902. Both stop and reset stop that animation if it is
 * running, clear the handle, show the still voice icon and set the item's play flag to 0. start,
 * prepared and pause take no action.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MessageCare;
import com.minlukj.mediaplaylib.MediaPlayFunctionListener;

class MessageCareActivity$5$4 implements MediaPlayFunctionListener {
    final MessageCareActivity$5 this$1;
    final SimpleDraweeView val$voiceImg;
    final MessageCare.DataBean val$item;

    MessageCareActivity$5$4(final MessageCareActivity$5 this$1, final SimpleDraweeView val$voiceImg, final MessageCare.DataBean val$item) {
        this.this$1 = this$1;
        this.val$voiceImg = val$voiceImg;
        this.val$item = val$item;
    }

    public void start() {
    }

    public void stop() {
        Log.e("33", "收藏语音停止11");
        // With no controller on the view there is nothing to fetch, so stop returns and leaves the
        // icon and the play flag as they were.
        if (this.val$voiceImg.getController() == null) {
            return;
        }
        // The handle is first replaced with this row's own animatable, so stop always acts on this
        // view even if the shared field pointed at another row.
        MessageCareActivity.access$902(this.this$1.this$0, this.val$voiceImg.getController().getAnimatable());
        if (MessageCareActivity.access$900(this.this$1.this$0) != null) {
            if (MessageCareActivity.access$900(this.this$1.this$0).isRunning()) {
                MessageCareActivity.access$900(this.this$1.this$0).stop();
            }
            // Clearing the shared field means a later reset on any row finds null and only swaps
            // the icon.
            MessageCareActivity.access$902(this.this$1.this$0, null);
        }
        this.val$voiceImg.setImageResource(R.mipmap.icon_voice_chat_d);
        this.val$item.setShowPlayAnim(0);
    }

    public void prepared() {
    }

    public void reset() {
        // reset only acts while the item's flag is 1, and it uses whatever handle the activity
        // holds now instead of re-reading this view.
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
