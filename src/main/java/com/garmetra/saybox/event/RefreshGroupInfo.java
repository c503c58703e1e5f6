package com.garmetra.saybox.event;

// Reloads the group info
public class RefreshGroupInfo {
}
