/*
 * An empty class with no state, so only its type means anything.
 */
package com.garmetra.saybox.event;

public class autoBeFri {
}
