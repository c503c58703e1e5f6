/*
 * This Realm transaction stores the RedPacketStateCache it was built with, replacing any stored
 * row with the same primary key.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.bean.RedPacketStateCache

import io.realm.Realm

class SenderExpiredRedPacketStateSaveTransaction internal constructor(private val redPacketStateCache: RedPacketStateCache) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.copyToRealmOrUpdate(redPacketStateCache)
    }
}
