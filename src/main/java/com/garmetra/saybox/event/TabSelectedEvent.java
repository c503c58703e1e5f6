/*
 * Carries a tab position, given once to the constructor and exposed as a public field.
 */
package com.garmetra.saybox.event;

public class TabSelectedEvent {
    public int position;
    public TabSelectedEvent(int page) {
        this.position = page;
    }
}
