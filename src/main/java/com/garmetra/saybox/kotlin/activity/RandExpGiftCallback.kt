/*
 * GetGiftDialog callback whose sure ignores the type and does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

class RandExpGiftCallback : GetGiftDialog.CallBack {
    override fun sure(type: Int) {}
}
