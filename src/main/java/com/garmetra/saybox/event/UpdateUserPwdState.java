/*
 * An empty class without fields, so its type is all it conveys.
 */
package com.garmetra.saybox.event;

public class UpdateUserPwdState {
}
