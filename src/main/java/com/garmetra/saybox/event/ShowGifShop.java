/*
 * Declares an empty class that carries no values, only its type.
 */
package com.garmetra.saybox.event;

public class ShowGifShop {
}
