/*
 * An empty class without state, so its type is its only content.
 */
package com.garmetra.saybox.event;

public class RefreshShareLink {
}
