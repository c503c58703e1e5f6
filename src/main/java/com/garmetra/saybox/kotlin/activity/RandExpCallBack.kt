/*
 * Gift dialog confirm callback whose sure ignores the type and does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

class RandExpCallBack : GetGiftDialog.CallBack {
    override fun sure(type: Int) {
    }
}
