package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup

/**
 * Buttons of the wrong-password popup. Retry needs nothing more, the boxes are already cleared;
 * "忘记密码" starts the reset through phone verification, as the wallet settings do.
 */
class PwdErrorCallBack(private val observer: PostVerifyPwdObserver) : CommonSecondWithTitlePopup.OnCallBackListener {
    override fun sure() {
        observer.activity.startActivity(
            Intent(observer.activity, NewPayVertifyBindActivity::class.java)
                .putExtra("fromType", 3)
                .putExtra("userName", observer.activity.intent.getStringExtra("userName"))
        )
    }

    override fun cancel() {}
}
