package com.garmetra.saybox.event;

// Closes the pages opened to share into a chat
public class FinishChatTwo {
}
