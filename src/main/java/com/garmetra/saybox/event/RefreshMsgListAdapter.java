package com.garmetra.saybox.event;

// Redraws the message list
public class RefreshMsgListAdapter {
}
