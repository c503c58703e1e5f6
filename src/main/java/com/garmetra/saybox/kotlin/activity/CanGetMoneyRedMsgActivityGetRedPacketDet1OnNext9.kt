/*
 * Realm transaction error callback that discards the Throwable, so nothing is logged or reported.
 */
package com.garmetra.saybox.kotlin.activity

import io.realm.Realm

internal object CanGetMoneyRedMsgActivityGetRedPacketDet1OnNext9 : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
    }
}
