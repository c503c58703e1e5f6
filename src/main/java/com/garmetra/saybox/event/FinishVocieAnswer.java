package com.garmetra.saybox.event;

// Closes the voice answer page
public class FinishVocieAnswer {
}
