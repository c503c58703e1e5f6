/*
 * Carries one UIMessage through a getter and setter, and that message stays null until
 * setMyMessage is called.
 */
package com.garmetra.saybox.event;

import io.rong.imkit.model.UIMessage;

public class showClickAction {
    private UIMessage myMessage;
    public UIMessage getMyMessage() {
        return myMessage;
    }
    public void setMyMessage(UIMessage myMessage) {
        this.myMessage = myMessage;
    }
}
