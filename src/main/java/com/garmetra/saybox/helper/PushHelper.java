/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.garmetra.saybox.helper;

public class PushHelper {
}
