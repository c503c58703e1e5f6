/*
 * On confirm, asks the RongIM client to delete the chosen message. If the message carries a
 * ChargetMsgSend payload, it also removes the matching ChargeUnreadCache rows through
 * DeleteChargeCacheTransaction.
 */
package com.garmetra.saybox.common;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.bean.ChargeUnreadCache;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

class DeleteMessageConfirmListener implements OnConfirmListener {
    final UIMessage message;

    DeleteMessageConfirmListener(UIMessage message) {
        this.message = message;
    }

    public void onConfirm() {
        // The single id is wrapped in an array. DeleteMessagesCallback ignores the result, and the
        // Realm cleanup below runs without waiting for it.
        int[] iArr = {this.message.getMessageId()};
        RongIM.getInstance().deleteMessages(iArr, new DeleteMessagesCallback());
        MessageContent content = this.message.getContent();
        if (content instanceof ChargetMsgSend) {
            ChargetMsgSend chargetMsgSend = (ChargetMsgSend) content;
            // The target id, with every "a" removed, must parse as an int; for example, "a1024"
            // gives chargeId 1024. A row matches only when both chargeId and msgId agree.
            RealmResults findAll = Realm.getDefaultInstance().where(ChargeUnreadCache.class).equalTo("chargeId", (Integer) Integer.parseInt(this.message.getTargetId().replace("a", ""))).equalTo("msgId", chargetMsgSend.getRedPacketId()).findAll();
            Realm.getDefaultInstance().executeTransaction(new DeleteChargeCacheTransaction(findAll));
        }
    }
}
