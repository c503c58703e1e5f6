package com.garmetra.saybox.event;

// Clears the unread mark of the nearby list
public class ClearNearByUnread {
}
