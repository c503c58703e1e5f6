/*
 * Upserts a charge-state object in a background Realm transaction. Meanwhile, on the calling
 * thread, it deletes unread-charge rows keyed by the conversation's numeric id and the message's
 * red-packet id. The save starts before the delete and stays in effect if the delete step throws.
 * Completion goes to ChargeCacheSaveSuccess or ChargeCacheSaveError, and the delete to
 * ChargeUnreadDeleteTransaction.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.bean.ChargeUnreadCache;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imlib.model.Message;

class ChargeCacheSaveTask implements Runnable {
    final ReceiveMessageOwner outer;
    final CahrgeStateCache cahrgeStateCache;
    final Message message;
    final ChargetMsgSend chargetMsgSend;

    ChargeCacheSaveTask(final ReceiveMessageOwner outer, final CahrgeStateCache cahrgeStateCache, final Message message,
            final ChargetMsgSend chargetMsgSend) {
        this.outer = outer;
        this.cahrgeStateCache = cahrgeStateCache;
        this.message = message;
        this.chargetMsgSend = chargetMsgSend;
    }

    @Override
    public void run() {
        Realm.getDefaultInstance().executeTransactionAsync(new ChargeCacheSaveTransaction(this), new
                ChargeCacheSaveSuccess(this), new ChargeCacheSaveError(this));
        // Any exception below, including a null target id or an id that is not an integer after
        // stripping, returns without deleting anything.
        try {
            // target ids carry an "a" prefix in front of the numeric id
            int chargeId = Integer.parseInt(message.getTargetId().replace("a", ""));
            // Every "a" is removed before parsing, so "a42" becomes 42. Only rows matching both
            // chargeId 42 and the red-packet id as msgId are selected. An empty result is allowed
            // and deletes nothing.
            RealmResults chargeUnreadCacheList = Realm.getDefaultInstance().where(ChargeUnreadCache.class)
                    .equalTo("chargeId", Integer.valueOf(chargeId))
                    .equalTo("msgId",
                            chargetMsgSend.getRedPacketId()).findAll();
            // The delete must run inside a write transaction on the thread that ran the query, so
            // the synchronous form is used here.
            Realm.getDefaultInstance().executeTransaction(new ChargeUnreadDeleteTransaction(this,
                    chargeUnreadCacheList));
        } catch (Exception e) {
            return;
        }

    }
}
