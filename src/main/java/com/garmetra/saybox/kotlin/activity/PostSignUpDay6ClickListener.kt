/*
 * Signs in the sixth day's record (index 5) directly, with no dialog or ad, through the activity's
 * postSignup.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal class PostSignUpDay6ClickListener(private val outer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        this.outer.activity.signUpPosi = 5
        // Throws if signUpTask, data or record 5 is null; the same date and score then go to
        // postSignup with 1 and 5.
        this.outer.activity.rewardDate = this.outer.activity.signUpTask!!.data!!.signRecordList[5]!!.signDate
        this.outer.activity.rewardScore = this.outer.activity.signUpTask!!.data!!.signRecordList[5]!!.score
        this.outer.activity.postSignup(
            this.outer.activity.signUpTask!!.data!!.signRecordList[5]!!.signDate,
            this.outer.activity.signUpTask!!.data!!.signRecordList[5]!!.score,
            1,
            5
        )
    }
}
