package com.garmetra.saybox.event;

// Reloads the discover list
public class RefreshFindAdd {
}
