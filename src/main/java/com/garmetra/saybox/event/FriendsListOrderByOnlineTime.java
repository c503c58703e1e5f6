package com.garmetra.saybox.event;

// Sorts the friend list by time online
public class FriendsListOrderByOnlineTime {
}
