/*
 * Holds a prize result: an int id, which reads 0 until set, and a prize name.
 */
package com.garmetra.saybox.bean;

public class SingUpLuckResult {

    private int id;
    private String prizeName;

    public int getId() {
        return id;
    }

    public String getPrizeName() {
        return prizeName;
    }
}
