package com.garmetra.saybox.event;

// Closes the pages opened to start a chat
public class FinishChat {
}
