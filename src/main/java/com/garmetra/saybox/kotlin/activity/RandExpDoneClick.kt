/*
 * Click listener that ignores every tap, because onClick has an empty body.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object RandExpDoneClick : View.OnClickListener {
    override fun onClick(v: View) {}
}
