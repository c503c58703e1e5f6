/*
 * Handles the first day's sign-in tap, with no dialog or ad step. It selects position 0 and stores
 * record 0's date and score as the pending reward. It then posts the sign-in through the activity
 * with those values, 1, and position 0.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

/**
 * Day one's sign-in uses record 0, so signRecordList must not be empty.
 */
internal class PostSignUpDay1ClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        //签到
        owner.getActivity().signUpPosi = 0
        owner.getActivity().rewardDate = owner.getActivity().signUpTask!!.data!!.signRecordList[0].signDate
        owner.getActivity().rewardScore = owner.getActivity().signUpTask!!.data!!.signRecordList[0].score
        //签到任务。
        owner.getActivity().postSignup(
            owner.getActivity().signUpTask!!.data!!.signRecordList[0].signDate,
            owner.getActivity().signUpTask!!.data!!.signRecordList[0].score,
            1,
            0
        )
    }
}
