package com.garmetra.saybox.event;

// Reloads the invite requests
public class RefreshInviteReqList {
}
