/*
 * Gift dialog confirm callback that ignores the type and does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

class ResumeGiftCallBack : GetGiftDialog.CallBack {
    override fun sure(type: Int) {
    }
}
