/*
 * Performs the third day's sign-in on tap without any dialog or ad. Position 2 is selected, and
 * record 2's date and score become the pending reward. postSignup then receives those values along
 * with 1 and position 2.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

class PostSignUpDay3ClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Like PostSignUpDay2ClickListener but uses index 2. signRecordList needs at least three entries.
        owner.activity.signUpPosi = 2
        owner.activity.rewardDate = owner.activity.signUpTask!!.data.signRecordList[2].signDate
        owner.activity.rewardScore = owner.activity.signUpTask!!.data.signRecordList[2].score
        owner.activity.postSignup(
            owner.activity.signUpTask!!.data.signRecordList[2].signDate,
            owner.activity.signUpTask!!.data.signRecordList[2].score,
            1,
            2
        )
    }
}
