package com.garmetra.saybox.event;

// Closes the group info page
public class FinishGroupInfoDetPage {
}
