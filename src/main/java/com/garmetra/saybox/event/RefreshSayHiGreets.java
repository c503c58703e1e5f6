package com.garmetra.saybox.event;

// New greeting text of a say-hi request
public class RefreshSayHiGreets {
    private String reqId;
    private String content;

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
