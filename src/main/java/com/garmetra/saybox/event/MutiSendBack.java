package com.garmetra.saybox.event;

// Back from the group send page
public class MutiSendBack {
}
