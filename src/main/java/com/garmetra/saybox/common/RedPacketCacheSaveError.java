/*
 * Error callback for the asynchronous red-packet cache save; a failed write ends here and no
 * refresh is posted.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;

class RedPacketCacheSaveError implements Realm.Transaction.OnError {
    final RedPacketCacheSaveTask outer;

    RedPacketCacheSaveError(final RedPacketCacheSaveTask outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Throwable error) {

    }
}
