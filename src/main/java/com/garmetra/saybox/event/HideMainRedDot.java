package com.garmetra.saybox.event;

// Hides the red dot of the main page
public class HideMainRedDot {
}
