/*
 * Wraps a single UIMessage, which stays null until setUm is called.
 */
package com.garmetra.saybox.event;

import io.rong.imkit.model.UIMessage;

public class SendMsgContent {

    private UIMessage um;

    public UIMessage getUm() {
        return um;
    }

    public void setUm(UIMessage um) {
        this.um = um;
    }
}
