/*
 * Declares an empty class whose only content is its type, with no values.
 */
package com.garmetra.saybox.event;

public class clearUnreadState {
}
