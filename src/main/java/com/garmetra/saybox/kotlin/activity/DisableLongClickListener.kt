package com.garmetra.saybox.kotlin.activity

import android.view.View

/**
 * Consumes every long press, so no selection or paste menu starts from it.
 */
internal object DisableLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
