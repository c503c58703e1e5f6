package com.garmetra.saybox.event;

// Reloads the comments
public class RefreshComment {
}
