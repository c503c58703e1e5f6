package com.garmetra.saybox.event;

// Closes the friend pick pages after sending
public class FinishFriendsListPage {
}
