package com.garmetra.saybox.event;

// Group send state changed
public class RefreshMutiSendState {
}
