/*
 * Signs in the fourth day directly: stores index 3's date and score as the pending reward, then
 * sends them through postSignup with 1 and position 3.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

class PostSignUpDay4ClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.activity.signUpPosi = 3
        owner.activity.rewardDate = owner.activity.signUpTask!!.data.signRecordList[3].signDate
        owner.activity.rewardScore = owner.activity.signUpTask!!.data.signRecordList[3].score
        owner.activity.postSignup(
            owner.activity.signUpTask!!.data.signRecordList[3].signDate,
            owner.activity.signUpTask!!.data.signRecordList[3].score,
            1,
            3
        )
    }
}
