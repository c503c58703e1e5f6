/*
 * Saves one card-pack state object to the default Realm in a background transaction. The
 * transaction, success and error handlers each receive this task and read its fields.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.bean.CardPackStateCache;

import io.realm.Realm;

class CardPackCacheSaveTask implements Runnable {
    final ReceiveMessageOwner outer;
    /**
     * The object to be written; its primary key decides whether a row is inserted or an existing
     * one is replaced.
     */
    final CardPackStateCache redPacketStateCache;

    CardPackCacheSaveTask(final ReceiveMessageOwner outer, final CardPackStateCache redPacketStateCache) {
        this.outer = outer;
        this.redPacketStateCache = redPacketStateCache;
    }

    @Override
    public void run() {
        // executeTransactionAsync returns at once. The success or error handler runs later on this
        // thread's looper.
        Realm.getDefaultInstance().executeTransactionAsync(new CardPackCacheSaveTransaction(this),
                new CardPackCacheSaveSuccess(this), new CardPackCacheSaveError(this));
    }
}
