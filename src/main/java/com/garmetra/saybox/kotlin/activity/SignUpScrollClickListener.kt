/*
 * Finds the first sign record whose status is 0 and performs a click on that day's RelativeLayout.
 * The work then falls to whatever listener that day's view has.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.RelativeLayout
import com.garmetra.saybox.R

internal class SignUpScrollClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks the view of the first day whose status is 0
        val signRecordList = observer.activity.signUpTask!!.data.signRecordList
        // Example: statuses [1, 1, null, 0, 0] skip indexes 0 to 2, click signup_fourday for index
        // 3, then stop.
        for (i in signRecordList.indices) {
            // A null status is skipped just like a non-zero one.
            if (observer.activity.signUpTask!!.data.signRecordList[i].status == null) {
                continue
            }
            if (observer.activity.signUpTask!!.data.signRecordList[i].status != 0) {
                continue
            }
            // Only indexes 0 to 6 map to views. A match at index 7 or later clicks nothing but
            // still ends the loop.
            if (i == 0) {
                observer.activity.findViewById<RelativeLayout>(R.id.signup_oneday).performClick()
            } else if (i == 1) {
                observer.activity.findViewById<RelativeLayout>(R.id.signup_twoday).performClick()
            } else if (i == 2) {
                observer.activity.findViewById<RelativeLayout>(R.id.signup_threeday).performClick()
            } else if (i == 3) {
                observer.activity.findViewById<RelativeLayout>(R.id.signup_fourday).performClick()
            } else if (i == 4) {
                observer.activity.findViewById<RelativeLayout>(R.id.signup_fiveday).performClick()
            } else if (i == 5) {
                observer.activity.findViewById<RelativeLayout>(R.id.signup_sixday).performClick()
            } else if (i == 6) {
                observer.activity.findViewById<RelativeLayout>(R.id.signup_sevenday).performClick()
            }
            // The break keeps each tap to at most one day click; when no status is 0, the loop
            // ends with no click.
            break
        }
    }
}
