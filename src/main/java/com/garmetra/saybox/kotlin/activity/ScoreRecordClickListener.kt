package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View

/**
 * Same as ExpRecordClickListener except posi is 1, which opens the score tab; signUpTask and its
 * data must be loaded.
 */
internal class ScoreRecordClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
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
                .putExtra("posi", 1)
        )
    }
}
