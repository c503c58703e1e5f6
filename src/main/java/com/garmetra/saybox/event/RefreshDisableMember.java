package com.garmetra.saybox.event;

// Reloads the muted members
public class RefreshDisableMember {
}
