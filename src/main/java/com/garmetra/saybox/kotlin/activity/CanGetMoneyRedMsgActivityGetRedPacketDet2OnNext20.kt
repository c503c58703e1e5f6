/*
 * Realm success callback that runs after the transaction commits and posts RefreshNickShow, then
 * RefreshMutiSendState, on the default EventBus.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.event.RefreshMutiSendState
import com.garmetra.saybox.event.RefreshNickShow

import io.realm.Realm

import org.greenrobot.eventbus.EventBus

internal object CanGetMoneyRedMsgActivityGetRedPacketDet2OnNext20 : Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        EventBus.getDefault().post(RefreshNickShow())
        EventBus.getDefault().post(RefreshMutiSendState())
    }
}
