/*
 * Click listener with an empty body; one shared instance ignores every click.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object RandExpNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
