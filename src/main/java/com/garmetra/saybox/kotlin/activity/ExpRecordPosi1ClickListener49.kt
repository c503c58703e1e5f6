package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View

/**
 * Same as ExpRecordClickListener48 except posi is 1; signUpTask and its data must be loaded.
 */
internal class ExpRecordPosi1ClickListener49(private val owner: SignUpRecObserver) : View.OnClickListener {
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
