package com.garmetra.saybox.event;

// Clears the unread mark of the discover tab (third tab)
public class ClearFindUnreadAdd {
}
