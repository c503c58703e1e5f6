/*
 * This module-internal Realm error callback discards whatever error the transaction raised.
 */
package com.garmetra.saybox.kotlin.activity

import io.realm.Realm

internal object SenderClaimedRedPacketIgnoreError : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        //ignore error
    }
}
