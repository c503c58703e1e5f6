package com.garmetra.saybox.event;

// Back from the mention page
public class FromMetionPage {
}
