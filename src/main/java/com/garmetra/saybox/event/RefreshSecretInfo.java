/*
 * An empty class with no fields or methods, so only its type carries any meaning.
 */
package com.garmetra.saybox.event;

public class RefreshSecretInfo {
}
