package com.garmetra.saybox.event;

// Clears the unread mark of the discover tab
public class ClearFindUnread {
}
