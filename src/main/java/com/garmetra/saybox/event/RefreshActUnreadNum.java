package com.garmetra.saybox.event;

// Refreshes the activity unread count
public class RefreshActUnreadNum {
}
