package com.garmetra.saybox.event;

import com.garmetra.saybox.bean.CustomConversationList;

// A conversation was picked in the conversation list
public class InsertFrListTargetId {
    private CustomConversationList targetId;

    public void setTargetId(CustomConversationList targetId) {
        this.targetId = targetId;
    }

    public CustomConversationList getTargetId() {
        return targetId;
    }
}
