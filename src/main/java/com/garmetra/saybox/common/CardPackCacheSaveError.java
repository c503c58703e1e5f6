/*
 * Error callback for the asynchronous card-pack cache save; a failed write reaches this handler
 * and triggers nothing further.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;

class CardPackCacheSaveError implements Realm.Transaction.OnError {
    final CardPackCacheSaveTask outer;

    CardPackCacheSaveError(final CardPackCacheSaveTask outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Throwable error) {

    }
}
