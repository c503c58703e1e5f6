package com.garmetra.saybox.activity.ChatActivity;

/**
 * Outer class of the MessageCareActivity$6$… callbacks; only the field they read is kept.
 * MessageCareActivity builds its own inline callbacks.
 */
class MessageCareActivity$6 {
    MessageCareActivity this$0;
}
