/*
 * Carries one picked member as an id string and a name string, both starting empty and each read
 * and written through a getter and setter.
 */
package com.garmetra.saybox.event;

// The member picked as new group owner
public class RefreshMasterSelectId {
    private String selUserId = "";
    private String selUserName = "";

    public String getSelUserId() {
        return selUserId;
    }

    public void setSelUserId(String selUserId) {
        this.selUserId = selUserId;
    }

    public String getSelUserName() {
        return selUserName;
    }

    public void setSelUserName(String selUserName) {
        this.selUserName = selUserName;
    }
}
