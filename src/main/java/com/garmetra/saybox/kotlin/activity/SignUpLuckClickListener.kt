/*
 * Starts SignUpGetLuckActivity from the owner's activity for a result with request code 1229, the
 * same launch SignUpLuckCallBack performs.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View

internal class SignUpLuckClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        //跳转到摇奖页面。
        owner.getActivity().startActivityForResult(
            Intent(owner.getActivity(), SignUpGetLuckActivity::class.java),
            1229
        )
    }
}
