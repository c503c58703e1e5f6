package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import com.garmetra.saybox.ui.PopUpWindow.FinishDoubleSignupDialog

/**
 * Confirming the dialog starts the draw screen with request code 1229, as
 * SignUpLuckClickListener does.
 */
class SignUpLuckCallBack(private val owner: SignUpRecObserver) : FinishDoubleSignupDialog.CallBack {
    override fun sure() {
        //跳转到摇奖页面。
        owner.getActivity().startActivityForResult(
            Intent(owner.getActivity(), SignUpGetLuckActivity::class.java),
            1229
        )
    }
}
