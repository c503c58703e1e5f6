package com.garmetra.saybox.activity.ChatActivity;

/**
 * Outer class of the MessageCareActivity$4$… callbacks; only the field they read is kept.
 * MessageCareActivity builds its own inline callbacks.
 */
class MessageCareActivity$4 {
    MessageCareActivity this$0;
}
