/*
 * An empty class with no fields, so its type is the only information.
 */
package com.garmetra.saybox.event;

public class refreshMsgEvent {
}
