/*
 * Shows the card-binding result screen. Its only interaction is the finish button, which posts the
 * same TixianBack event as the withdrawal result screen and then closes this one.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.TixianBack
import org.greenrobot.eventbus.EventBus

class BindCardResultActivity : BaseActivityWithTitleBar() {
    override fun setRes() {
        res = R.layout.activity_bindcard_result
    }

    override fun initView() {
        tv_bar_title.text = "绑卡结果"

        findViewById<TextView>(R.id.tixian_finish).setOnClickListener {
            EventBus.getDefault().post(TixianBack())
            finish()
        }
    }

    override fun initData() {
    }
}
