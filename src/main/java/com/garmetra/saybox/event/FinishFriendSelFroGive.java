package com.garmetra.saybox.event;

// Closes the pages that pick a friend to give a card
public class FinishFriendSelFroGive {
}
