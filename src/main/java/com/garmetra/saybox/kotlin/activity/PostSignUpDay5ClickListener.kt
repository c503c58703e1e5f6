/*
 * Signs in the fifth day's record (index 4) directly, with no dialog or ad, through the activity's
 * postSignup.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal class PostSignUpDay5ClickListener(private val outer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        this.outer.activity.signUpPosi = 4
        // Throws if signUpTask, data or record 4 is null; the same date and score then go to
        // postSignup with 1 and 4.
        this.outer.activity.rewardDate = this.outer.activity.signUpTask!!.data!!.signRecordList[4]!!.signDate
        this.outer.activity.rewardScore = this.outer.activity.signUpTask!!.data!!.signRecordList[4]!!.score
        this.outer.activity.postSignup(
            this.outer.activity.signUpTask!!.data!!.signRecordList[4]!!.signDate,
            this.outer.activity.signUpTask!!.data!!.signRecordList[4]!!.score,
            1,
            4
        )
    }
}
