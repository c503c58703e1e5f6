package com.garmetra.saybox.activity.ChatActivity;

/**
 * Outer class of the MessageCareActivity$11$… callbacks; only the field they read is kept.
 * MessageCareActivity builds its own inline callbacks.
 */
class MessageCareActivity$11 {
    MessageCareActivity this$0;
}
