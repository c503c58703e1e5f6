/*
 * Removes every stored object of twelve Realm cache model classes: friends, groups and members,
 * invites, message care, do-not-disturb flags, unread markers, mention members, and charge and
 * red-packet state. As a Realm.Transaction it does nothing alone; the caller passes it to the
 * Realm that runs it.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.bean.CahrgeStateCache
import com.garmetra.saybox.bean.ChargeUnreadCache
import com.garmetra.saybox.bean.FriendsCache
import com.garmetra.saybox.bean.GroupCache
import com.garmetra.saybox.bean.GroupMemberCache
import com.garmetra.saybox.bean.InviteFriendsCache
import com.garmetra.saybox.bean.MessageCareCache
import com.garmetra.saybox.bean.NoDisturbSign
import com.garmetra.saybox.bean.NoDisturbSignGroup
import com.garmetra.saybox.bean.RedPacketStateCache
import com.garmetra.saybox.bean.UnreadLastMsgId
import com.garmetra.saybox.bean.memtionMembersCache

import io.realm.Realm

internal object ClearRealmCacheTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        // realm.delete(Class) clears all objects of that model, and all of these deletes share the
        // one transaction the caller opens.
        realm.delete(FriendsCache::class.java)
        realm.delete(GroupCache::class.java)
        realm.delete(GroupMemberCache::class.java)
        realm.delete(InviteFriendsCache::class.java)
        realm.delete(MessageCareCache::class.java)
        realm.delete(NoDisturbSign::class.java)
        realm.delete(NoDisturbSignGroup::class.java)
        realm.delete(UnreadLastMsgId::class.java)
        // The model class is named memtionMembersCache here, lower case and all.
        realm.delete(memtionMembersCache::class.java)
        realm.delete(CahrgeStateCache::class.java)
        realm.delete(ChargeUnreadCache::class.java)
        realm.delete(RedPacketStateCache::class.java)
    }
}
