package com.garmetra.saybox.event;

// Hides the header of the friend zone
public class HideFriZoneHeader {
}
