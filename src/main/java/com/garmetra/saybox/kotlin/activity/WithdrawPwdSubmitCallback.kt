/*
 * Passes the password typed into the withdrawal dialog to postAlWalletGet on the listener's
 * activity.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.ui.PopUpWindow.ShandeInputPwdGetDialog

internal class WithdrawPwdSubmitCallback(private val listener: WithdrawClickListener) : ShandeInputPwdGetDialog.SumbitCallBack {
    override fun submit(pwd: String) {
        listener.activity.postAlWalletGet(pwd)
    }
}
