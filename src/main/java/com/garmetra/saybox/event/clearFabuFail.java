/*
 * An empty class that carries nothing, so receivers can tell only its type.
 */
package com.garmetra.saybox.event;

public class clearFabuFail {
}
