package com.garmetra.saybox.event;

// Reloads the auto-reply list
public class RefreshAutoReply {
}
