package com.garmetra.saybox.activity.ChatActivity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;

/**
 * Glide target for a video's thumbnail. The video is sent as a sight message whether the thumbnail
 * loads or fails, so a failed thumbnail never blocks the send.
 */
class ChatActivity$50 extends SimpleTarget<Bitmap> {
    final ChatActivity this$0;
    final Conversation.ConversationType val$conversationType;
    final int val$duration;
    final String val$localImg;
    final String val$minetype;
    final String val$targetId;

    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    /**
     * Holds values from the enclosing call: local video path, duration in milliseconds, target id,
     * conversation type and MIME type.
     */
    ChatActivity$50(ChatActivity chatActivity, String str, int i, String str2, Conversation.ConversationType conversationType, String str3) {
        this.this$0 = chatActivity;
        this.val$localImg = str;
        this.val$duration = i;
        this.val$targetId = str2;
        this.val$conversationType = conversationType;
        this.val$minetype = str3;
    }

    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (bitmap != null) {
            // A null bitmap leaves videotumbnail as it was.
            this.this$0.videotumbnail = CommonUtils.bitmapToString(CommonUtils.compressMatrix(bitmap));
        }
        LogUtil.showLog("图片视频路径33:" + this.this$0.videotumbnail);
        long datalong = CommonUtils.getFileSize(new File(this.val$localImg.replace("file://", "")));
        CustomSightMsgSend sightMessage = new CustomSightMsgSend();
        sightMessage.setThumbUri(this.this$0.videotumbnail);
        // Duration is sent in whole seconds and is never below 1. For example, 999 ms becomes 1
        // and 2500 ms becomes 2.
        if (this.val$duration / 1000 < 1) {
            sightMessage.setDuration(1);
        } else {
            sightMessage.setDuration(this.val$duration / 1000);
        }
        sightMessage.setLocalPath(Uri.parse(this.val$localImg.replace("file://", "")));
        sightMessage.setVideoSize(datalong);
        io.rong.imlib.model.Message maxMessage = io.rong.imlib.model.Message.obtain(this.val$targetId, this.val$conversationType, sightMessage);
        RongIM.getInstance().sendMediaMessage(maxMessage, null, null, new ChatActivity$50$1(this));
    }

    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        LogUtil.showLog("图片视频路径44");
        // Cleared so an earlier video's thumbnail is not attached to this message.
        this.this$0.videotumbnail = "";
        long datalong = CommonUtils.getFileSize(new File(this.val$localImg.replace("file://", "")));
        CustomSightMsgSend sightMessage = new CustomSightMsgSend();
        sightMessage.setThumbUri(this.this$0.videotumbnail);
        if (this.val$duration / 1000 < 1) {
            sightMessage.setDuration(1);
        } else {
            sightMessage.setDuration(this.val$duration / 1000);
        }
        sightMessage.setLocalPath(Uri.parse(this.val$localImg.replace("file://", "")));
        sightMessage.setVideoSize(datalong);
        io.rong.imlib.model.Message maxMessage = io.rong.imlib.model.Message.obtain(this.val$targetId, this.val$conversationType, sightMessage);
        // The upload itself is done by ChatActivity$50$2 in onAttached.
        RongIM.getInstance().sendMediaMessage(maxMessage, null, null, new ChatActivity$50$2(this));
    }
}
