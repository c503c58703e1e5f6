package com.garmetra.saybox.event;

// Nickname color changed
public class RefreshNickShow {
}
