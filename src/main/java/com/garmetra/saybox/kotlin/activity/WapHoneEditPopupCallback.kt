/*
 * Implements every XPopupCallback method as empty, with onBackPressed returning false, for popups
 * that need no callback handling.
 */
package com.garmetra.saybox.kotlin.activity

import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * Popup的回调，不做处理
 */
internal class WapHoneEditPopupCallback:XPopupCallback {
    override fun onShow() {
    }
    override fun onDismiss() {
    }
    override fun beforeShow() {
    }
    override fun onBackPressed(): Boolean {
        return false
    }
    override fun onCreated() {
    }
}
