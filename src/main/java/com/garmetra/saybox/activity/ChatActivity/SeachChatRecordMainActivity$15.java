package com.garmetra.saybox.activity.ChatActivity;

/**
 * Outer class of the SeachChatRecordMainActivity$15$… callbacks; only the field they read is
 * kept. SeachChatRecordMainActivity builds its own inline callbacks.
 */
class SeachChatRecordMainActivity$15 {
    SeachChatRecordMainActivity activity;
}
