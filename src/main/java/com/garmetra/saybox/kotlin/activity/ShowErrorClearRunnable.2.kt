/*
 * Runnable that refocuses an EditText and moves the cursor after its last character, so typing
 * continues at the end.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.EditText

class ShowErrorClearRunnable(val firstInput: EditText) : Runnable {
    override fun run() {
        firstInput.isFocusable = true
        firstInput.isFocusableInTouchMode = true
        firstInput.requestFocus()
        firstInput.setSelection(firstInput.text.toString().length)
    }
}
