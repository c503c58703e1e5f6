/*
 * Empty class with no fields, constructors or methods, adding no behaviour.
 */
package com.garmetra.saybox.ui.layout;

public class BubbleSeekBar {
}
