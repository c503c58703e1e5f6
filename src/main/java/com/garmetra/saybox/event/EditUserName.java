/*
 * Carries the edited user name; userName starts empty rather than null until setUserName runs.
 */
package com.garmetra.saybox.event;

// The user name was edited
public class EditUserName {
    private String userName = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
