/*
 * Wraps one string value, data, which stays null unless set by reflection.
 */
package com.garmetra.saybox.bean;

public class SecretGroupInfo {

    private String data;

    public String getData() {
        return data;
    }
}
