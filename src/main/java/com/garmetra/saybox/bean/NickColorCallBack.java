/*
 * Holder whose data is a single int, 0 when absent.
 */
package com.garmetra.saybox.bean;

public class NickColorCallBack {

    private int data;

    public int getData() {
        return data;
    }
}
