package com.garmetra.saybox.event;

// Closes the bind-card screen
public class BindCardBack {
}
