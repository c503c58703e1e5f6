/*
 * Singleton click listener with an empty body that ignores the clicked view.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object SignUpNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
