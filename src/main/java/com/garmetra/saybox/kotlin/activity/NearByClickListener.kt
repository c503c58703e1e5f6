/*
 * Each click opens one of two nearby screens for a result with request code 1229, chosen by the
 * stored int preference isshow_nearybygroup.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import com.garmetra.saybox.activity.DiscoverActivity.NearByActivity
import com.garmetra.saybox.activity.DiscoverActivity.NearByUserActivity
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

internal class NearByClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only the value 1 picks NearByActivity. A missing key reads as 0, so NearByUserActivity
        // opens for every other value.
        if (PreferencesUtils.getInt(observer.activity, "isshow_nearybygroup", 0) == 1) {
            observer.activity.startActivityForResult(
                Intent(observer.activity, NearByActivity::class.java),
                1229
            )
        } else {
            observer.activity.startActivityForResult(
                Intent(observer.activity, NearByUserActivity::class.java),
                1229
            )
        }
    }
}
