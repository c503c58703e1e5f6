package com.garmetra.saybox.event;

// Reloads the group after members changed
public class RefreshGroupAfterRemove {
}
