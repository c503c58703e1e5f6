/*
 * This Realm transaction error callback drops the error and does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import io.realm.Realm

object SenderAllClaimedRedPacketIgnoreError : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {

    }
}
