/*
 * Error handler for the group-claimed red packet save; it discards every error.
 */
package com.garmetra.saybox.kotlin.activity

import io.realm.Realm

internal object ReceiverGroupClaimedRedPacketIgnoreError : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
        //ignore error
    }
}
