/*
 * Pairs a ChargetMsgSend with a Message; both fields are public and not final, so readers may
 * reassign them.
 */
package com.garmetra.saybox.event;

import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import io.rong.imlib.model.Message;

// A transfer was sent back
public class RefrashReturnChargeStatus {
    public ChargetMsgSend content;
    public Message message;

    /**
     * Takes content first, then message, the reverse of RefreshTransferMessageState.
     */
    public RefrashReturnChargeStatus(ChargetMsgSend content, Message message) {
        this.content = content;
        this.message = message;
    }
}
