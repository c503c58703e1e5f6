package com.garmetra.saybox.event;

// Card pack state changed
public class RefrashCardState {
}
