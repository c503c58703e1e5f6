/*
 * Playback listener for one voice item in which only stop and reset do work; both halt an
 * Animatable reached through MessageCareActivity, show the static icon_voice_chat_d on the item's
 * SimpleDraweeView and set the item's showPlayAnim to 0. stop takes the Animatable from this
 * view's controller, while reset uses whatever access$600 already returns and acts only when
 * showPlayAnim is 1.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MessageCare;
import com.minlukj.mediaplaylib.MediaPlayFunctionListener;

class MessageCareActivity$4$3 implements MediaPlayFunctionListener {
    final MessageCareActivity$4 this$1;
    final SimpleDraweeView val$voiceImage;
    final MessageCare.DataBean val$item;

    MessageCareActivity$4$3(MessageCareActivity$4 outer, SimpleDraweeView voiceImage, MessageCare.DataBean item) {
        this.this$1 = outer;
        this.val$voiceImage = voiceImage;
        this.val$item = item;
    }

    @Override
    public void prepared() {

    }

    @Override
    public void start() {

    }


    @Override
    public void pause() {

    }

    public void stop() {
            // With no controller, nothing happens: the icon and the showPlayAnim flag are left as
            // they are.
            if (this.val$voiceImage.getController() != null) {
                // The Animatable goes to access$602 first, so the checks below work on what
                // access$600 returns afterwards.
                MessageCareActivity.access$602(this.this$1.this$0, this.val$voiceImage.getController().getAnimatable());
                if (MessageCareActivity.access$600(this.this$1.this$0) != null) {
                    if (MessageCareActivity.access$600(this.this$1.this$0).isRunning()) {
                        MessageCareActivity.access$600(this.this$1.this$0).stop();
                    }

                    // Passing null once the animation is stopped means a later reset finds nothing
                    // to stop.
                    MessageCareActivity.access$602(this.this$1.this$0, null);
                }

                this.val$voiceImage.setImageResource(R.mipmap.icon_voice_chat_d);
                this.val$item.setShowPlayAnim(0);
            }
    }

    public void reset() {
            // Example: with showPlayAnim 1 and a running animation, the animation stops, null is
            // stored, the icon resets and the flag becomes 0; a second reset then sees 0 and does
            // nothing.
            if (this.val$item.getShowPlayAnim() == 1) {
                if (MessageCareActivity.access$600(this.this$1.this$0) != null)

                {
                    if (MessageCareActivity.access$600(this.this$1.this$0).isRunning()) {
                        MessageCareActivity.access$600(this.this$1.this$0).stop();
                    }

                    MessageCareActivity.access$602(this.this$1.this$0, null);
                }

                this.val$voiceImage.setImageResource(R.mipmap.icon_voice_chat_d);
            this.val$item.setShowPlayAnim(0);
        }
    }
}
