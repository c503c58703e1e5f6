package com.garmetra.saybox.event;

// Reloads the contacts
public class RefreshContacts {
}
