/*
 * Handles a SecondSurePopup. Confirming posts a new RefreshAliAuthState on the default EventBus,
 * and cancelling is a no-op.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.event.RefreshAliAuthState
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup

import org.greenrobot.eventbus.EventBus

class SxBindAlipaySureListener internal constructor() : SecondSurePopup.ClickItemListener {
    override fun sure() {
        EventBus.getDefault().post(RefreshAliAuthState())
    }

    override fun cancel() {
    }
}
