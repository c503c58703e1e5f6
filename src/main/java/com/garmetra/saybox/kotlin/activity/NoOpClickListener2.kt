/*
 * Stateless singleton listener; each click is accepted and then does nothing at all.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

object NoOpClickListener2 : View.OnClickListener {
    override fun onClick(view: View?) {}
}
