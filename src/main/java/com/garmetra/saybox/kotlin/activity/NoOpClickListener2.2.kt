/*
 * A shared object listener that ignores every click, including one with a null view.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object NoOpClickListener2 : View.OnClickListener {
    override fun onClick(v: View?) { }
}
