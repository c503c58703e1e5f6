/*
 * Wraps a single data string; nothing here parses or checks it.
 */
package com.garmetra.saybox.bean;

public class CreateSecretChat {

    private String data;

    public String getData() {
        return data;
    }
}
