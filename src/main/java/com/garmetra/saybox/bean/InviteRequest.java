/*
 * Declares an empty class with no fields or methods.
 */
package com.garmetra.saybox.bean;

public class InviteRequest {
}
