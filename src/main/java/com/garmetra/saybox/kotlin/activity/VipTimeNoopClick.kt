/*
 * Click listener that ignores every tap, because onClick has an empty body.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object VipTimeNoopClick : View.OnClickListener{
    override fun onClick(v: View) {}
}
