package com.garmetra.saybox.event;

// A friend request was handled
public class UpdateFriReqListState {
    private String reqId = "";

    public String getReqId() {
        return reqId;
    }
}
