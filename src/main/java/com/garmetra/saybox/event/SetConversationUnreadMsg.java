/*
 * An empty class with no state, so its type alone tells receivers anything.
 */
package com.garmetra.saybox.event;

public class SetConversationUnreadMsg {
}
