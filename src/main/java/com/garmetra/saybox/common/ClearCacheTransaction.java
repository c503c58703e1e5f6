/*
 * Empties nine Realm model tables inside one write transaction. Callers pass it to
 * executeTransaction, which opens the transaction that delete(Class) needs and commits it once
 * execute returns.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.GroupMemberCache;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.MessageCareCache;
import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.bean.UnreadLastMsgId;
import com.garmetra.saybox.bean.memtionMembersCache;

import io.realm.Realm;

class ClearCacheTransaction implements Realm.Transaction {

    ClearCacheTransaction() {
    }

    /**
     * Each delete(Class) drops every row of that type. Realm types not listed here, such as
     * ChargeUnreadCache, keep their rows.
     */
    public void execute(Realm realm) {
        realm.delete(FriendsCache.class);
        realm.delete(GroupCache.class);
        realm.delete(GroupMemberCache.class);
        realm.delete(InviteFriendsCache.class);
        realm.delete(MessageCareCache.class);
        realm.delete(NoDisturbSign.class);
        realm.delete(NoDisturbSignGroup.class);
        realm.delete(UnreadLastMsgId.class);
        realm.delete(memtionMembersCache.class);
    }
}
