/*
 * Answers the two-button popup that PostAlWalletObserver shows when the reply code is 2001.
 * cancel() rebuilds the password dialog with the same fee rule as WithdrawClickListener and stores
 * it on the activity, so that later replies can dismiss or clear it. It then shows the dialog.
 * sure() opens NewPayVertifyBindActivity.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.widget.EditText
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.AlWalletInputPwdDialog
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.PopUpWindow.ShandeInputPwdGetDialog
import java.util.Locale

internal class PostAlWalletCancelSureListener(private val observer: PostAlWalletObserver) : CommonSecondWithTitlePopup.OnCallBackListener {
    override fun cancel() {
        var fee = String.format(Locale.US, "%.2f",(observer.activity.findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble()
                * observer.activity.intent.getDoubleExtra("rate", 0.0))).toDouble()
        fee += observer.activity.intent.getDoubleExtra("tinyFee", 0.0)

        observer.activity.alWalletInputPwdDialog = AlWalletInputPwdDialog(observer.activity, (observer.activity.findViewById<EditText>(R.id.shande_save_amount).text.toString().toDouble()),
                fee, object : ShandeInputPwdGetDialog.SumbitCallBack {
            override fun submit(pwd: String) {
                observer.activity.postAlWalletGet(pwd)
            }

        })
        XPopup.Builder(observer.activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(observer.activity.alWalletInputPwdDialog as AlWalletInputPwdDialog)
                .show()
    }

    override fun sure() {
        observer.activity.startActivity(Intent(observer.activity, NewPayVertifyBindActivity::class.java))
    }
}
