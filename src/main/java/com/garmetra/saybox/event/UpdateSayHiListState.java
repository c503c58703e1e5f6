package com.garmetra.saybox.event;

// A say-hi request was handled
public class UpdateSayHiListState {
    private String reqId;

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
