package com.garmetra.saybox.event;

// Checks the permissions again
public class JustifyPermissionEvent {
}
