/*
 * Click handler that reads the score figures from the owner's activity at tap time, not when the
 * listener is built, and passes them to ExpRecordActivity.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View

/**
 * Opens ExpRecordActivity with posi 0; signUpTask and its data must be loaded or the !! throws.
 */
internal class ExpRecordClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // expNum carries myScore converted with toInt(), while jifenNum passes userIntegral as it
        // is.
        owner.getActivity().startActivity(
            Intent(owner.getActivity(), ExpRecordActivity::class.java)
                .putExtra(
                    "expNum",
                    owner.getActivity().signUpTask!!.data!!.myScore.toInt()
                )
                .putExtra(
                    "jifenNum",
                    owner.getActivity().signUpTask!!.data!!.userIntegral
                )
                .putExtra("posi", 0)
        )
    }
}
