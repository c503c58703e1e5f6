package com.garmetra.saybox.event;

import io.rong.imlib.model.Message;

// Messages of a user or group were cleared
public class RefreshClearMessage {
    public int targetId;
    public Message message;

    public RefreshClearMessage(int targetId, Message message) {
        this.targetId = targetId;
        this.message = message;
    }
}
