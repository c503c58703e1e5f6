/*
 * Holds a list of Integer values; the list is null until set, and each element may be null.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class UnActiveFri {

    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
