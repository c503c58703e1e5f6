/*
 * Singleton click listener whose onClick is empty, so clicks do nothing.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object VipGiftNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
