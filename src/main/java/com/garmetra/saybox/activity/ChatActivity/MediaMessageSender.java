package com.garmetra.saybox.activity.ChatActivity;

/**
 * A media file being sent from the chat: the screen, the local file and its MIME type. The
 * uploader callbacks read it when RongIM hands them the upload.
 */
class MediaMessageSender {
    final ChatActivity activity;
    final String localImg;
    final String minetype;

    MediaMessageSender(ChatActivity activity, String localImg, String minetype) {
        this.activity = activity;
        this.localImg = localImg;
        this.minetype = minetype;
    }
}
