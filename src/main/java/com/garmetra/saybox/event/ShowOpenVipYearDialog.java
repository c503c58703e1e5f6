/*
 * An empty class without data, so its type is its whole content.
 */
package com.garmetra.saybox.event;

public class ShowOpenVipYearDialog {
}
