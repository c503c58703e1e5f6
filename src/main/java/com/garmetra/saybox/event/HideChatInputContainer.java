package com.garmetra.saybox.event;

// Hides the chat input
public class HideChatInputContainer {
}
