package com.garmetra.saybox.event;

// Reloads the ranks
public class RefreshRankInfo {
}
