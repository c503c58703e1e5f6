package com.garmetra.saybox.event;

// A comment was added (type 1) or removed on threadId
public class RefreshReplyNum {
    private String threadId = "";
    private int type = 0;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
