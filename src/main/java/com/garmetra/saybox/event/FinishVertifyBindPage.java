package com.garmetra.saybox.event;

// Closes the bind verify page
public class FinishVertifyBindPage {
}
