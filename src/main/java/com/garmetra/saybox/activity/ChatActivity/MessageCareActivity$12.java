package com.garmetra.saybox.activity.ChatActivity;

/**
 * Outer class of the MessageCareActivity$12$… callbacks; only the field they read is kept.
 * MessageCareActivity builds its own inline callbacks.
 */
class MessageCareActivity$12 {
    MessageCareActivity this$0;
}
