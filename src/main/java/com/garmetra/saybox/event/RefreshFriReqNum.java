package com.garmetra.saybox.event;

// Reloads the friend request count
public class RefreshFriReqNum {
}
