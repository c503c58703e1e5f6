/*
 * Pairs a request id with new content text; both start as empty strings, and the setters store any
 * value given, null included.
 */
package com.garmetra.saybox.event;

// New greeting text of a friend request
public class RefreshFriReqGreets {
    private String reqId = "";
    private String content = "";

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
