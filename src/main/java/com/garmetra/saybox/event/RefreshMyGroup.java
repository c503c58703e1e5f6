package com.garmetra.saybox.event;

// Reloads my groups
public class RefreshMyGroup {
}
