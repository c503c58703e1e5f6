/*
 * Opens ProOpenActivity from the activity held by the shared observer on every tap, with no checks
 * and no extras.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity

internal class OpenProClickListener(private val outer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        this.outer.activity.startActivity(Intent(this.outer.activity, ProOpenActivity::class.java))

    }
}
