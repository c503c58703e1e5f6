package com.garmetra.saybox.event;

// Reloads my card pack
public class RefreshMineCard {
}
