/*
 * Holder whose data is a list of Integer values, null when absent.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class RemoveGroupCallBack {

    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
