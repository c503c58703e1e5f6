/*
 * Declares an empty class with no state, so its type alone carries meaning.
 */
package com.garmetra.saybox.event;

public class updateFriState {
}
