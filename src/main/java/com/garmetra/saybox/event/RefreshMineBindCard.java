package com.garmetra.saybox.event;

// Reloads my bank cards
public class RefreshMineBindCard {
}
