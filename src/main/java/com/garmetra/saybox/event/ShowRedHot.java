/*
 * Declares an empty class with no fields, so its type alone is the signal.
 */
package com.garmetra.saybox.event;

public class ShowRedHot {
}
