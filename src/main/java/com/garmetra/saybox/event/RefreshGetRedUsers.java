/*
 * Holds a list of user ids and a title; the list is null until setUserId is called, while title
 * starts as an empty string.
 */
package com.garmetra.saybox.event;

import java.util.List;

// Members picked to receive a red packet
public class RefreshGetRedUsers {
    private List<String> userId;
    private String title = "";

    public List<String> getUserId() {
        return userId;
    }

    public void setUserId(List<String> userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
