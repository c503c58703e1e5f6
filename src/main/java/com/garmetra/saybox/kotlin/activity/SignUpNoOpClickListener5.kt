package com.garmetra.saybox.kotlin.activity

import android.view.View

/**
 * Swallows clicks without action; one shared instance is used everywhere.
 */
internal object SignUpNoOpClickListener5 : View.OnClickListener {
    override fun onClick(v: View?) {
        //空事件
    }
}
