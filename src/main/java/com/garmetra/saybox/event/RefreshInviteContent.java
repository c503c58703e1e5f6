package com.garmetra.saybox.event;

// Refreshes the invite content
public class RefreshInviteContent {
}
