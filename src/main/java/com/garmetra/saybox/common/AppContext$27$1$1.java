/*
 * Clears nine Realm cache types for the account in one Realm transaction.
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

/**
 * Empties the account's Realm cache tables in one transaction on logout.
 */
class AppContext$27$1$1 implements Realm.Transaction {
    final AppContext$27$1 this$2;

    AppContext$27$1$1(AppContext$27$1 this$2) {
        this.this$2 = this$2;
    }

    /**
     * Run through executeTransaction, so this code executes inside an open transaction, which is
     * the only place where delete(Class) is allowed. If any delete throws, the whole transaction
     * is cancelled and no table is left half cleared.
     */
    @Override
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
