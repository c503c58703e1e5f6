/*
 * Singleton click listener whose onClick ignores every tap, leaving the view inert.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
