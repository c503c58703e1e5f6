package com.garmetra.saybox.event;

// Toggles the picture view bars
public class HideShowPicViewBar {
}
