package com.garmetra.saybox.event;

// Closes the group search pages
public class FinishGroupSeaPage {
}
