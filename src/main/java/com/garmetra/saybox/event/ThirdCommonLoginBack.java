/*
 * Declares an empty class with no state, so only its type carries meaning.
 */
package com.garmetra.saybox.event;

public class ThirdCommonLoginBack {
}
