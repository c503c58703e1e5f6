package com.garmetra.saybox.event;

// VIP was opened
public class ProOpen {
}
