package com.garmetra.saybox.activity.ChatActivity;

/**
 * Uploader for a group video whose thumbnail loaded: the storage chosen by "uploadvideo_type"
 * takes the file, as MediaUploaderCallback does for any media message of this chat.
 */
class GroupVideoUploaderCallback extends MediaUploaderCallback {
    final GroupVideoThumbTarget target;

    GroupVideoUploaderCallback(GroupVideoThumbTarget target) {
        super(new MediaMessageSender(target.activity, target.localImg, target.minetype));
        this.target = target;
    }
}
