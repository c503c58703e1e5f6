package com.garmetra.saybox.event;

// Deletes the selected messages
public class MsgMoreDel {
}
