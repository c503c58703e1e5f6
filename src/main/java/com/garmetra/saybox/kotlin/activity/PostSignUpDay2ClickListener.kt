/*
 * Signs in for the second day directly. It selects position 1 and caches record 1's date and score
 * as the reward. It then calls postSignup with them, 1, and index 1.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

class PostSignUpDay2ClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.activity.signUpPosi = 1
        owner.activity.rewardDate = owner.activity.signUpTask!!.data.signRecordList[1].signDate
        owner.activity.rewardScore = owner.activity.signUpTask!!.data.signRecordList[1].score
        owner.activity.postSignup(
            owner.activity.signUpTask!!.data.signRecordList[1].signDate,
            owner.activity.signUpTask!!.data.signRecordList[1].score,
            1,
            1
        )
    }
}
