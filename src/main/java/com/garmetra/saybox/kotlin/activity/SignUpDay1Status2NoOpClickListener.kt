/*
 * Click listener with an empty body, so attached views react to nothing.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object SignUpDay1Status2NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //空事件
    }
}
