/*
 * Holds one int value, data, which reads 0 when never set.
 */
package com.garmetra.saybox.bean;

public class SpashJutfifyData {

    private int data;

    public int getData() {
        return data;
    }
}
