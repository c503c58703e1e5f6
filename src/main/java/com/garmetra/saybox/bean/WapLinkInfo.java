/*
 * Holds data as a list of Strings, null rather than empty when absent.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class WapLinkInfo {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
