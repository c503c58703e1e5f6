/*
 * Declares an empty class, so receivers can tell only its type, not any values.
 */
package com.garmetra.saybox.event;

public class RefreshSignUpInfo {
}
