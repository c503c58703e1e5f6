/*
 * Pairs a Message with a ChargetMsgSend; both fields are public and not final.
 */
package com.garmetra.saybox.event;

import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import io.rong.imlib.model.Message;

// A transfer was received
public class RefreshTransferMessageState {
    public Message message;
    public ChargetMsgSend content;

    /**
     * Takes message first, then content, the reverse of RefrashReturnChargeStatus.
     */
    public RefreshTransferMessageState(Message message, ChargetMsgSend content) {
        this.message = message;
        this.content = content;
    }
}
