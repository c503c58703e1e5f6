/*
 * Wraps a single data string, read through getData; nothing here parses it.
 */
package com.garmetra.saybox.bean;

public class AliAuth {

    private String data;

    public String getData() {
        return data;
    }
}
