/*
 * Sends a local video from the chat through RongIM as a CustomSightMsgSend media message to
 * targetId, once Glide has tried to load its thumbnail. The thumbnail travels through the
 * activity's videotumbnail field: each callback sets or empties it before obtainMessage reads it.
 * A loaded thumbnail sends with PrivateVideoSendCallback and a failed load with
 * PrivateVideoNoThumbSendCallback; both receive this target and so its relationShip.
 */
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
class PrivateVideoThumbTarget extends SimpleTarget<Bitmap> {
    final ChatActivity activity;
    final String localImg;
    final int duration;
    final String targetId;
    final Conversation.ConversationType conversationType;
    final String minetype;
    final int relationShip;

    PrivateVideoThumbTarget(ChatActivity chatActivity, String localImg, int duration, String targetId, Conversation.ConversationType conversationType, String minetype, int relationShip) {
        this.activity = chatActivity;
        this.localImg = localImg;
        this.duration = duration;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.minetype = minetype;
        this.relationShip = relationShip;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (bitmap != null) {
            // Compressed and turned into a string before obtainMessage runs; a null bitmap leaves
            // the earlier value in place.
            this.activity.videotumbnail = CommonUtils.bitmapToString(CommonUtils.compressMatrix(bitmap));
        }
        RongIM.getInstance().sendMediaMessage(obtainMessage(), null, null, new PrivateVideoSendCallback(this));
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // Emptied before obtainMessage, so the message goes out with no thumbnail.
        this.activity.videotumbnail = "";
        RongIM.getInstance().sendMediaMessage(obtainMessage(), null, null, new PrivateVideoNoThumbSendCallback(this));
    }

    /**
     * Duration goes out in whole seconds, at least 1.
     */
    private io.rong.imlib.model.Message obtainMessage() {
        CustomSightMsgSend sightMessage = new CustomSightMsgSend();
        sightMessage.setThumbUri(this.activity.videotumbnail);
        // Integer division: 400 gives 0 and is sent as 1, 1500 gives 1.
        sightMessage.setDuration(this.duration / 1000 < 1 ? 1 : this.duration / 1000);
        sightMessage.setLocalPath(Uri.parse(this.localImg.replace("file://", "")));
        sightMessage.setVideoSize(CommonUtils.getFileSize(new File(this.localImg.replace("file://", ""))));
        return io.rong.imlib.model.Message.obtain(this.targetId, this.conversationType, sightMessage);
    }
}
