package com.garmetra.saybox.event;

// Closes the channel main page
public class FinishChannelMainPage {
}
