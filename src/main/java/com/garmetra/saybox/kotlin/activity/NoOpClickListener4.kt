/*
 * Singleton listener that takes any click, including a null view, and does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

object NoOpClickListener4 : View.OnClickListener {
    override fun onClick(view: View?) {}
}
