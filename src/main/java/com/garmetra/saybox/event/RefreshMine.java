package com.garmetra.saybox.event;

// Reloads my page
public class RefreshMine {
}
