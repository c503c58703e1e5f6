package com.garmetra.saybox.event;

// Saves the selected messages
public class MsgMoreDownload {
}
