package com.garmetra.saybox.event;

// Sorts the friend list by time added
public class FriendsListOrderByAddTime {
}
