/*
 * Realm transaction error callback that discards the Throwable without logging or rethrowing.
 */
package com.garmetra.saybox.kotlin.activity

import io.realm.Realm

internal object CanGetMoneyRedMsgActivityGetRedPacketDet2OnNext3 : Realm.Transaction.OnError {
    override fun onError(error: Throwable) {
    }
}
