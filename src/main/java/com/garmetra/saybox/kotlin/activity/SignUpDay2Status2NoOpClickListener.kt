/*
 * Shared click listener whose onClick is empty and ignores the clicked view.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object SignUpDay2Status2NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
