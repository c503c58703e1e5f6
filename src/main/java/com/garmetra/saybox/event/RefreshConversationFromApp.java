package com.garmetra.saybox.event;

// Reloads the conversation list
public class RefreshConversationFromApp {
}
