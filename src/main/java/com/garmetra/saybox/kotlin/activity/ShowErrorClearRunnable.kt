/*
 * Makes the field focusable again, focuses it, and puts the cursor after its last character (index
 * 0 when it is empty).
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.EditText

internal class ShowErrorClearRunnable(private val firstInput:EditText) : Runnable {
    override fun run() {
        firstInput.isFocusable = true
        firstInput.isFocusableInTouchMode = true
        firstInput.requestFocus()
        firstInput.setSelection(firstInput.text.toString().length)
    }
}
