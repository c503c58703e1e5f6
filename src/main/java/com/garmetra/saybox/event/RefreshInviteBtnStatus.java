package com.garmetra.saybox.event;

// Refreshes the invite button state
public class RefreshInviteBtnStatus {
}
