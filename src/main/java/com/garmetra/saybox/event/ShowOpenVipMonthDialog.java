/*
 * Declares an empty class, so only its type is seen by whoever receives it.
 */
package com.garmetra.saybox.event;

public class ShowOpenVipMonthDialog {
}
