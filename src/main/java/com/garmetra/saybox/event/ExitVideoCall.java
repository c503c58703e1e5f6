package com.garmetra.saybox.event;

// Ends the running video call
public class ExitVideoCall {
}
