package com.garmetra.saybox.event;

// Reloads the channel list
public class RefreshChannelManageList {
}
