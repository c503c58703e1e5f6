/*
 * Shows the withdrawal result screen. It fills the amount and time from the launching intent's
 * extras. The finish button posts TixianBack on EventBus before it closes the screen.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.TixianBack
import org.greenrobot.eventbus.EventBus

class AlWalletGetSuccessActivity : BaseActivityWithTitleBar() {
    override fun setRes() {
        res = R.layout.activity_tixian_result
    }

    override fun initView() {
        tv_bar_title.text = "提现结果"
        // If the amount extra is missing, the string template shows the text null.
        findViewById<TextView>(R.id.tixian_amount).text = "${intent.getStringExtra("amount")}"
        findViewById<TextView>(R.id.tixian_time).text = intent.getStringExtra("time")
        findViewById<TextView>(R.id.tixian_finish).setOnClickListener {
            EventBus.getDefault().post(TixianBack())
            finish()
        }
    }

    override fun initData() {
    }
}
