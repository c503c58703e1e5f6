/*
 * Declares an empty public class that has no declared members.
 */
package com.garmetra.saybox;

public class DataBindingTriggerClass {
}
