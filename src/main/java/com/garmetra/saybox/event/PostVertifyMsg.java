/*
 * Holds a join request's text, its group id, the user id of a qr code owner and an int type, each
 * with a getter and setter; the three strings start null.
 */
package com.garmetra.saybox.event;

// Join request typed for a group
public class PostVertifyMsg {
    private String content;
    private String groupId;
    private String qrCodeOwnerUserId;
    /**
     * Reads 0 until setType is called, and the setter accepts any int without a check.
     */
    private int type = 0;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getQrCodeOwnerUserId() {
        return qrCodeOwnerUserId;
    }

    public void setQrCodeOwnerUserId(String qrCodeOwnerUserId) {
        this.qrCodeOwnerUserId = qrCodeOwnerUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
