/*
 * An RxJava Boolean consumer held by a ReadStatusNoticeObserver; accept ignores the value it
 * receives, so the result is dropped.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.reactivex.functions.Consumer;

class ChatActivity$48$3 implements Consumer<Boolean> {
    ChatActivity$48$3(final ReadStatusNoticeObserver this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void accept(final Boolean aBoolean) {
    }

    final ReadStatusNoticeObserver this$1;
}
