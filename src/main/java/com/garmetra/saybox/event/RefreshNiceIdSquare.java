package com.garmetra.saybox.event;

// Reloads the nice id square
public class RefreshNiceIdSquare {
}
