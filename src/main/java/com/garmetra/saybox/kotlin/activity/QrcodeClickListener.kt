/*
 * Every click opens QrcodeViewActivity for a result with request code 1229. The view argument may
 * be null and is not used.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import com.garmetra.saybox.activity.UserActivity.QrcodeViewActivity

internal class QrcodeClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        observer.activity.startActivityForResult(
            Intent(observer.activity, QrcodeViewActivity::class.java),
            1229
        )
    }
}
