/*
 * Shows the amount and type of a tixian result, both passed as Intent extras, under a fixed title;
 * the finish button posts a TixianBack event on the default EventBus and then closes the screen.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.TextView

import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.TixianBack

import org.greenrobot.eventbus.EventBus

class TixianResultActivity : BaseActivityWithTitleBar() {

    override fun setRes() {
        res = R.layout.activity_tixian_result
    }

    override fun initView() {
        tv_bar_title.text = "提现结果"
        // If the extra is missing, toString() on null shows the text "null".
        findViewById<TextView>(R.id.tixian_amount).text = intent.getStringExtra("amount").toString()
        findViewById<TextView>(R.id.tixian_type).text = intent.getStringExtra("type").toString()
        findViewById<TextView>(R.id.tixian_finish).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The event is posted before finish(), so subscribers receive it while this screen
                // closes.
                EventBus.getDefault().post(TixianBack())
                finish()
            }
        })
    }

    override fun initData() {
    }
}
