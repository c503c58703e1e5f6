package com.garmetra.saybox.event;

// A post failed to send
public class RefreshFabuFail {
}
