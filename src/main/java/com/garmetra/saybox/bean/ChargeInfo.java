/*
 * Declares an empty type with no fields or methods to hold data.
 */
package com.garmetra.saybox.bean;

public class ChargeInfo {
}
