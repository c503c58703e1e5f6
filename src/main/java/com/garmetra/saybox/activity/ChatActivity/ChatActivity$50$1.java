package com.garmetra.saybox.activity.ChatActivity;

/**
 * Uploader for a group video whose thumbnail loaded: the storage chosen by "uploadvideo_type"
 * takes the file, as MediaUploaderCallback does for any media message of this chat.
 */
class ChatActivity$50$1 extends MediaUploaderCallback {
    final ChatActivity$50 this$1;

    ChatActivity$50$1(ChatActivity$50 this$1) {
        super(new MediaMessageSender(this$1.this$0, this$1.val$localImg, this$1.val$minetype));
        this.this$1 = this$1;
    }
}
