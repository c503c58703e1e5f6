/*
 * Handles a SecondSurePopup. Confirming opens OpenWalletActivity, using the activity held by the
 * owning RedPacketDetBySxObserver as both the Intent context and the starter, and cancelling does
 * nothing.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent

import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup

class SxRealNameAuthWalletListener internal constructor(outer: RedPacketDetBySxObserver) : SecondSurePopup.ClickItemListener {
    private val owner: RedPacketDetBySxObserver

    init {
        owner = outer
    }

    override fun sure() {
        val intent = Intent(owner.activity, OpenWalletActivity::class.java)
        // The extra key "merchant" must match what the receiving activity reads, and the value is
        // a fixed string.
        intent.putExtra("merchant", "MERCHANT_ID_PLACEHOLDER")
        owner.activity.startActivity(intent)
    }

    override fun cancel() {
    }
}
