/*
 * After the expired red packet state commits, posts RefreshNickShow and then RefreshMutiSendState
 * to their subscribers.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.event.RefreshMutiSendState
import com.garmetra.saybox.event.RefreshNickShow
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

internal object ReceiverExpiredRedPacketRefreshSuccess : Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        EventBus.getDefault().post(RefreshNickShow())
        EventBus.getDefault().post(RefreshMutiSendState())
    }
}
