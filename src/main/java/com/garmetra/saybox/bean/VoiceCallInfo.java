/*
 * Holds the response's data as one raw String, null when absent.
 */
package com.garmetra.saybox.bean;

public class VoiceCallInfo {

    private String data;

    public String getData() {
        return data;
    }
}
