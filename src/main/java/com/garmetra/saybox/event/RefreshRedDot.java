package com.garmetra.saybox.event;

// Refreshes the red dots of the settings
public class RefreshRedDot {
}
