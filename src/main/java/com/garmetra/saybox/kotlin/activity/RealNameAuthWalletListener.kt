/*
 * Handles a SecondSurePopup's buttons: confirming opens OpenWalletActivity with a "merchant"
 * extra, while cancelling does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent

import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup

class RealNameAuthWalletListener(private val observer: RedPacketDetObserver): SecondSurePopup.ClickItemListener {
    override fun sure() {
        // The observer's activity is both the Intent's context and the starter, so it must still
        // be usable when sure() runs.
        val intent = Intent(observer.activity, OpenWalletActivity::class.java)
        intent.putExtra("merchant", "YOUR_MERCHANT_ID")
        observer.activity.startActivity(intent)
    }

    override fun cancel() {

    }
}
