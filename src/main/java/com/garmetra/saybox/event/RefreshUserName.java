/*
 * An empty class with no fields, so it carries nothing beyond its type.
 */
package com.garmetra.saybox.event;

public class RefreshUserName {
}
