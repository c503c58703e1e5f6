package com.garmetra.saybox.event;

// Red packet state changed
public class RefreshRedPacketState {
}
