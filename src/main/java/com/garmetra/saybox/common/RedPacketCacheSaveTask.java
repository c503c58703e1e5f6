/*
 * Saves one red-packet state object to the default Realm in a background transaction. The
 * transaction, success and error handlers all receive this task and read its fields.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.bean.RedPacketStateCache;

import io.realm.Realm;

class RedPacketCacheSaveTask implements Runnable {
    final ReceiveMessageOwner outer;
    /**
     * The object to be written; its primary key decides whether the row is inserted or replaced.
     */
    final RedPacketStateCache redPacketStateCache;

    RedPacketCacheSaveTask(final ReceiveMessageOwner outer, final RedPacketStateCache redPacketStateCache) {
        this.outer = outer;
        this.redPacketStateCache = redPacketStateCache;
    }

    @Override
    public void run() {
        // executeTransactionAsync returns immediately. The success or error handler runs later on
        // this thread's looper.
        Realm.getDefaultInstance().executeTransactionAsync(new RedPacketCacheSaveTransaction(this),
                new RedPacketCacheSaveSuccess(this), new RedPacketCacheSaveError(this));
    }
}
