/*
 * Error callback for the alternate charge-state save; a failed write ends here and posts no
 * refresh events.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;

class ChargeCacheSaveAltError implements Realm.Transaction.OnError {
    final ChargeCacheSaveAltTask outer;

    ChargeCacheSaveAltError(final ChargeCacheSaveAltTask outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Throwable error) {

    }
}
