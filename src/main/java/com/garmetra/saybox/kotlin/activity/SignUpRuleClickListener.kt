/*
 * Opens the sign-up rules page: CommonWebActivity gets ConnectionIp.WAP_SIGNUP_RULE under the url
 * extra and is started from the owner's activity without a result.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.http.ConnectionIp

internal class SignUpRuleClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.getActivity().startActivity(
            Intent(owner.getActivity(), CommonWebActivity::class.java).putExtra(
                "url",
                ConnectionIp.WAP_SIGNUP_RULE
            )
        )
    }
}
