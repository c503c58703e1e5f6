package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.listener.SoftKeyBoardListener

/**
 * The password pages use their own keypad, so the system keyboard showing or hiding changes
 * nothing.
 */
internal class KeyBoardChangeHandler : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    override fun keyBoardShow(height: Int) {}

    override fun keyBoardHide(height: Int) {}
}
