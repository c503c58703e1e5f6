package com.garmetra.saybox.event;

// Reloads the group size
public class RefreshGroupSize {
}
