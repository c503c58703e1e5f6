package com.garmetra.saybox.event;

// Closes the group secret info screen
public class BackToPre {
}
