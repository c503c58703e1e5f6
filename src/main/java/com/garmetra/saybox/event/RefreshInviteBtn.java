package com.garmetra.saybox.event;

// Refreshes the invite button
public class RefreshInviteBtn {
}
