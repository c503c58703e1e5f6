/*
 * Holds one string directly as data, without a nested object.
 */
package com.garmetra.saybox.bean;

public class GroupShareLink {

    private String data;

    public String getData() {
        return data;
    }
}
