/*
 * After the charge-state write commits, opens a separate Realm instance, queries charge-state rows
 * by the message's red-packet id, and closes that instance. It then posts the nickname and
 * multi-send refresh events.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

class ChargeCacheSaveAltSuccess implements Realm.Transaction.OnSuccess {
    final ChargeCacheSaveAltTask outer;

    ChargeCacheSaveAltSuccess(final ChargeCacheSaveAltTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        // A fresh instance is obtained here rather than reusing the task's instance, and it is
        // closed below.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.where(CahrgeStateCache.class).equalTo("redPacketId",
                    outer.chargetMsgSend.getRedPacketId()).findAll();
        } finally {
            // Closing in finally releases the instance even if the query throws. In that case the
            // exception escapes and the events below are not posted.
            realm.close();
        }
        EventBus.getDefault().post(new RefreshNickShow());
        EventBus.getDefault().post(new RefreshMutiSendState());
    }
}
