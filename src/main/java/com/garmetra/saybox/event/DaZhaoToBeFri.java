package com.garmetra.saybox.event;

// The greeted user became a friend
public class DaZhaoToBeFri {
}
