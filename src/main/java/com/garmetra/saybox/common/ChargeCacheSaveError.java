/*
 * Error callback for the charge-state save; a failed write ends here and posts no refresh events.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;

class ChargeCacheSaveError implements Realm.Transaction.OnError {
    final ChargeCacheSaveTask outer;

    ChargeCacheSaveError(final ChargeCacheSaveTask outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Throwable error) {

    }
}
