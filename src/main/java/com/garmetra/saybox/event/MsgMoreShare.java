package com.garmetra.saybox.event;

// Forwards the selected messages
public class MsgMoreShare {
}
