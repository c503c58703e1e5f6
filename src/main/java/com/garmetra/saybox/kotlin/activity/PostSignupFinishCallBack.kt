/*
 * When the dialog is confirmed, opens SignUpGetLuckActivity from the observer's activity with
 * request code 1229, so the result comes back to that activity.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import com.garmetra.saybox.ui.PopUpWindow.FinishDoubleSignupDialog

class PostSignupFinishCallBack(private val observer: PostSignupObserver) : FinishDoubleSignupDialog.CallBack {
    override fun sure() {

        val intent = Intent(observer.activity, SignUpGetLuckActivity::class.java)
        observer.activity.startActivityForResult(intent, 1229)
    }
}
