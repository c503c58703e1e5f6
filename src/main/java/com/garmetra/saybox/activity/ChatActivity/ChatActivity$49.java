package com.garmetra.saybox.activity.ChatActivity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.utils.CommonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;

/**
 * Glide target for the thumbnail of a video sent in a private chat. The relationship with the
 * other user (0 not a friend, 2 refused) was looked up first; the uploaders decide on it.
 */
class ChatActivity$49 extends SimpleTarget<Bitmap> {
    final ChatActivity this$0;
    final String val$localImg;
    final int val$duration;
    final String val$targetId;
    final Conversation.ConversationType val$conversationType;
    final String val$minetype;
    final int val$relationShip;

    ChatActivity$49(ChatActivity chatActivity, String localImg, int duration, String targetId, Conversation.ConversationType conversationType, String minetype, int relationShip) {
        this.this$0 = chatActivity;
        this.val$localImg = localImg;
        this.val$duration = duration;
        this.val$targetId = targetId;
        this.val$conversationType = conversationType;
        this.val$minetype = minetype;
        this.val$relationShip = relationShip;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (bitmap != null) {
            this.this$0.videotumbnail = CommonUtils.bitmapToString(CommonUtils.compressMatrix(bitmap));
        }
        RongIM.getInstance().sendMediaMessage(obtainMessage(), null, null, new ChatActivity$49$1(this));
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // Cleared so an earlier video's thumbnail is not attached to this message.
        this.this$0.videotumbnail = "";
        RongIM.getInstance().sendMediaMessage(obtainMessage(), null, null, new ChatActivity$49$2(this));
    }

    /**
     * Duration goes out in whole seconds, at least 1.
     */
    private io.rong.imlib.model.Message obtainMessage() {
        CustomSightMsgSend sightMessage = new CustomSightMsgSend();
        sightMessage.setThumbUri(this.this$0.videotumbnail);
        sightMessage.setDuration(this.val$duration / 1000 < 1 ? 1 : this.val$duration / 1000);
        sightMessage.setLocalPath(Uri.parse(this.val$localImg.replace("file://", "")));
        sightMessage.setVideoSize(CommonUtils.getFileSize(new File(this.val$localImg.replace("file://", ""))));
        return io.rong.imlib.model.Message.obtain(this.val$targetId, this.val$conversationType, sightMessage);
    }
}
