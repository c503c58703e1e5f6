package com.garmetra.saybox.event;

// A gift top-up was made
public class RefreshGiftSave {
}
