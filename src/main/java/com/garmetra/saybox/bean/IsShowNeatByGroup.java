/*
 * Holds one int, openNearbyGroup, which reads 0 when never set.
 */
package com.garmetra.saybox.bean;

public class IsShowNeatByGroup {

    private int openNearbyGroup;

    public int getOpenNearbyGroup() {
        return openNearbyGroup;
    }
}
