package com.garmetra.saybox.event;

// Refreshes the invite detail
public class RefreshInviteDetail {
}
