/*
 * Shared object listener with an empty onClick, so clicks have no effect.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

object NoOpClickListener3 : View.OnClickListener {
    override fun onClick(view: View?) {}
}
