/*
 * Each click starts SearchFriendGroupActivity for a result, using request code 1229 like the other
 * navigation listeners that share the observer.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import com.garmetra.saybox.activity.GroupActivity.SearchFriendGroupActivity

internal class SearchFriendGroupClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        observer.activity.startActivityForResult(
            Intent(observer.activity, SearchFriendGroupActivity::class.java),
            1229
        )
    }
}
