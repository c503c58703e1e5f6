/*
 * Starts NiceIdSquareActivity from the observer's activity on each tap, using a plain Intent with
 * no extras or flags.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import com.garmetra.saybox.activity.UserActivity.NiceIdSquareActivity

class OpenNiceIdSquareClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(owner.activity, NiceIdSquareActivity::class.java)
        owner.activity.startActivity(intent)
    }
}
