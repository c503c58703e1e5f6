/*
 * Handles a SecondSurePopup's buttons: confirming posts a RefreshAliAuthState event on the default
 * EventBus, while cancelling does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.event.RefreshAliAuthState
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup

import org.greenrobot.eventbus.EventBus

class BindAlipaySureListener : SecondSurePopup.ClickItemListener{
    override fun sure() {
        EventBus.getDefault().post(RefreshAliAuthState())
    }

    override fun cancel() {
    }

}
