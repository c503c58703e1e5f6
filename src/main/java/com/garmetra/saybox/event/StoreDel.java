/*
 * An empty class carrying nothing, so receivers can tell only its type.
 */
package com.garmetra.saybox.event;

public class StoreDel {
}
