/*
 * Receives the thumbnail of a local video from Glide and then sends the video through RongIM as a
 * CustomSightMsgSend media message to targetId in the given conversation type. Both outcomes build
 * the same message from the constructor's fields. onResourceReady first stores the compressed
 * thumbnail as a string in the activity's shared videotumbnail field, and onLoadFailed empties
 * that field; the message reads the field only afterwards. Success hands the upload to
 * GroupVideoUploaderCallback, failure to GroupVideoNoThumbUploaderCallback.
 */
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

class GroupVideoThumbTarget extends SimpleTarget<Bitmap> {
    final ChatActivity activity;
    final Conversation.ConversationType conversationType;
    final int duration;
    final String localImg;
    final String minetype;
    final String targetId;

    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    GroupVideoThumbTarget(ChatActivity chatActivity, String localImg, int duration, String targetId, Conversation.ConversationType conversationType, String minetype) {
        this.activity = chatActivity;
        this.localImg = localImg;
        this.duration = duration;
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.minetype = minetype;
    }

    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (bitmap != null) {
            // When Glide gives a null bitmap the field is left as it was, and the message below
            // carries that earlier value.
            this.activity.videotumbnail = CommonUtils.bitmapToString(CommonUtils.compressMatrix(bitmap));
        }
        LogUtil.showLog("图片视频路径33:" + this.activity.videotumbnail);
        long datalong = CommonUtils.getFileSize(new File(this.localImg.replace("file://", "")));
        CustomSightMsgSend sightMessage = new CustomSightMsgSend();
        sightMessage.setThumbUri(this.activity.videotumbnail);
        // Integer division by 1000, raised to at least 1: 999 gives 0 and is sent as 1, 2500 is
        // sent as 2.
        if (this.duration / 1000 < 1) {
            sightMessage.setDuration(1);
        } else {
            sightMessage.setDuration(this.duration / 1000);
        }
        sightMessage.setLocalPath(Uri.parse(this.localImg.replace("file://", "")));
        sightMessage.setVideoSize(datalong);
        io.rong.imlib.model.Message maxMessage = io.rong.imlib.model.Message.obtain(this.targetId, this.conversationType, sightMessage);
        // Push content and push data are null; the callback receives the upload of the local file.
        RongIM.getInstance().sendMediaMessage(maxMessage, null, null, new GroupVideoUploaderCallback(this));
    }

    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        LogUtil.showLog("图片视频路径44");
        // Emptied before the message is built, so it goes out with no thumbnail.
        this.activity.videotumbnail = "";
        long datalong = CommonUtils.getFileSize(new File(this.localImg.replace("file://", "")));
        CustomSightMsgSend sightMessage = new CustomSightMsgSend();
        sightMessage.setThumbUri(this.activity.videotumbnail);
        if (this.duration / 1000 < 1) {
            sightMessage.setDuration(1);
        } else {
            sightMessage.setDuration(this.duration / 1000);
        }
        sightMessage.setLocalPath(Uri.parse(this.localImg.replace("file://", "")));
        sightMessage.setVideoSize(datalong);
        io.rong.imlib.model.Message maxMessage = io.rong.imlib.model.Message.obtain(this.targetId, this.conversationType, sightMessage);
        // The upload itself is done by GroupVideoNoThumbUploaderCallback in onAttached.
        RongIM.getInstance().sendMediaMessage(maxMessage, null, null, new GroupVideoNoThumbUploaderCallback(this));
    }
}
