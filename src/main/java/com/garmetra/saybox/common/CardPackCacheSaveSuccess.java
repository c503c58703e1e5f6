/*
 * Runs after the card-pack cache write commits and posts two app EventBus events, so subscribers
 * for nickname display and multi-send state can refresh.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

class CardPackCacheSaveSuccess implements Realm.Transaction.OnSuccess {
    final CardPackCacheSaveTask outer;

    CardPackCacheSaveSuccess(final CardPackCacheSaveTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        // Both events are posted only on success, after the commit, so any subscriber that queries
        // the cache can see the saved state.
        EventBus.getDefault().post(new RefreshNickShow());
        EventBus.getDefault().post(new RefreshMutiSendState());
    }
}
