/*
 * Holds a single int under data, which reads 0 when the field was never filled.
 */
package com.garmetra.saybox.bean;

public class GetFeedContent {

    private int data;

    public int getData() {
        return data;
    }
}
