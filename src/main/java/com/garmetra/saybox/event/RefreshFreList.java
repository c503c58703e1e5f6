package com.garmetra.saybox.event;

// Reloads the friend list
public class RefreshFreList {
}
