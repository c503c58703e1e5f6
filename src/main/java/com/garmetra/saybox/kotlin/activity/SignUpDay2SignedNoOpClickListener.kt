/*
 * Singleton click listener that does nothing when an attached view is clicked.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object SignUpDay2SignedNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
