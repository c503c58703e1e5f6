package com.garmetra.saybox.event;

// Closes the select pages
public class FinishSelect {
}
