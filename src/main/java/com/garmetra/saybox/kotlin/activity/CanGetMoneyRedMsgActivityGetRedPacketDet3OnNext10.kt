/*
 * Realm transaction that upserts the held RedPacketStateCache. It is inserted when absent and
 * otherwise overwrites the object with the same primary key.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.bean.RedPacketStateCache

import io.realm.Realm

internal class CanGetMoneyRedMsgActivityGetRedPacketDet3OnNext10(private val redPacketStateCache: RedPacketStateCache) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.copyToRealmOrUpdate(redPacketStateCache)
    }
}
