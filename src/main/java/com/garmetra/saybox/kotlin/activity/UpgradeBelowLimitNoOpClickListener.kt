/*
 * A shared singleton click listener whose onClick does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

/**
 * 点击不做任何处理
 */
object UpgradeBelowLimitNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
