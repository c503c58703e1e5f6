/*
 * Carries a user id with a remark name and a remark description, read through getters; userId
 * starts empty while both remark strings start null, so readers should expect null there.
 */
package com.garmetra.saybox.event;

// Remark of a user in the request list
public class RefreshReqListUserName {
    private String userId = "";
    private String remarkName;
    private String remarkDesc;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkDesc() {
        return remarkDesc;
    }
}
