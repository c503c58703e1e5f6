/*
 * A single shared object with no fields, so every tap is ignored.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object SignUpDay7Status2NoOpClickListener : View.OnClickListener {
    // Intentionally does nothing
    override fun onClick(v: View?) {
    }
}
