package com.garmetra.saybox.event;

// Closes the wallet top-up screens
public class BackShanDeSave {
}
