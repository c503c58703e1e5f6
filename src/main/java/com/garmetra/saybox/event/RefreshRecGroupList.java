package com.garmetra.saybox.event;

// Reloads the recommended groups
public class RefreshRecGroupList {
}
