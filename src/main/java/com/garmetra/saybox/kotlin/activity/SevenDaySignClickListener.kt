/*
 * Signs in for the seventh record: stores index 6 as signUpPosi and copies that record's date and
 * score into the reward fields. It then passes them to postSignup.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal class SevenDaySignClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        observer.activity.signUpPosi = 6
        // signUpTask must be non-null, and signRecordList needs at least seven entries or index 6
        // throws.
        observer.activity.rewardDate = observer.activity.signUpTask!!.data.signRecordList[6]
            .signDate
        observer.activity.rewardScore = observer.activity.signUpTask!!.data.signRecordList[6]
            .score
        observer.activity.postSignup(
            observer.activity.signUpTask!!.data.signRecordList[6].signDate,
            observer.activity.signUpTask!!.data.signRecordList[6].score, 1, 6
        )
    }
}
