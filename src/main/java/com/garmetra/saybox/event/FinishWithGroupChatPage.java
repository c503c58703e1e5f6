package com.garmetra.saybox.event;

// Closes the pages of a group chat
public class FinishWithGroupChatPage {
}
