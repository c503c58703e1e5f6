/*
 * A shared click listener whose onClick does nothing, so taps are ignored.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

 object PostSignupEmptyClick7 : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
