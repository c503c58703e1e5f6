/*
 * This internal Realm transaction inserts the given RedPacketStateCache, or updates the row that
 * shares its primary key.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.bean.RedPacketStateCache
import io.realm.Realm

internal class SenderExpiredRedPacketStateSaveTransaction(private val redPacketStateCache: RedPacketStateCache) :
    Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.copyToRealmOrUpdate(redPacketStateCache)
    }
}
