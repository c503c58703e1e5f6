/*
 * A single shared click listener whose clicks have no effect.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        //nothing to do
    }
}
