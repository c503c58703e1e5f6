/*
 * Playback listener for a voice item whose stop and reset halt the play animation, put
 * icon_voice_chat_d back on the SimpleDraweeView and set showPlayAnim to 0; the other hooks are
 * empty. It works through access$900 and access$902 instead of access$600 and access$602. stop
 * takes the Animatable from the view's controller, passes it to access$902, stops it through
 * access$900 if it is running and then passes null. reset acts only when showPlayAnim is 1 and
 * uses the value access$900 already returns.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MessageCare;
import com.minlukj.mediaplaylib.MediaPlayFunctionListener;

class MessageCareActivity$5$3 implements MediaPlayFunctionListener {
    final MessageCareActivity$5 this$1;
    final SimpleDraweeView val$voiceImage;
    final MessageCare.DataBean val$item;

    MessageCareActivity$5$3(MessageCareActivity$5 outer, SimpleDraweeView voiceImage, MessageCare.DataBean item) {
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


            // With a null controller stop does nothing, so the icon and flag keep their current
            // values.
            if (this.val$voiceImage.getController() != null) {
                MessageCareActivity.access$902(this.this$1.this$0, this.val$voiceImage.getController().getAnimatable());
                if (MessageCareActivity.access$900(this.this$1.this$0) != null) {
                    if (MessageCareActivity.access$900(this.this$1.this$0).isRunning()) {
                        MessageCareActivity.access$900(this.this$1.this$0).stop();
                    }

                    // Clearing with null after the stop means a later reset skips the animation
                    // step.
                    MessageCareActivity.access$902(this.this$1.this$0, null);
                }

                this.val$voiceImage.setImageResource(R.mipmap.icon_voice_chat_d);
                this.val$item.setShowPlayAnim(0);
            }

    }

    public void reset() {
            // Example: showPlayAnim 1 with access$900 returning null still resets the icon and
            // sets the flag to 0; with the flag at 0, nothing runs.
            if (this.val$item.getShowPlayAnim() == 1) {
                if (MessageCareActivity.access$900(this.this$1.this$0) != null) {
                    if (MessageCareActivity.access$900(this.this$1.this$0).isRunning()) {
                        MessageCareActivity.access$900(this.this$1.this$0).stop();
                    }
                    MessageCareActivity.access$902(this.this$1.this$0, null);
                }
                this.val$voiceImage.setImageResource(R.mipmap.icon_voice_chat_d);
                this.val$item.setShowPlayAnim(0);
            }

    }
}
