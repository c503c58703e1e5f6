package com.garmetra.saybox.event;

// The favorites changed
public class FavoriteEvent {
}
