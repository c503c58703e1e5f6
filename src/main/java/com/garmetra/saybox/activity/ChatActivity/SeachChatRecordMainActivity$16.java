package com.garmetra.saybox.activity.ChatActivity;

/**
 * Outer class of the SeachChatRecordMainActivity$16$… callbacks; only the field they read is
 * kept. SeachChatRecordMainActivity builds its own inline callbacks.
 */
class SeachChatRecordMainActivity$16 {
    SeachChatRecordMainActivity activity;
}
