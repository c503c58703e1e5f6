package com.garmetra.saybox.event;

// Reloads the group send records
public class RefreshMutiSendRec {
}
