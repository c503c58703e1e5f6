/*
 * A stateless singleton listener; one instance can serve any number of views.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal object SignUpDay7SignedNoOpClickListener : View.OnClickListener {
    // Intentionally does nothing
    override fun onClick(v: View?) {
    }
}
