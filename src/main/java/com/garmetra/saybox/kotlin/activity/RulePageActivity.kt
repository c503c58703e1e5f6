/*
 * Shows a rules screen whose title defaults to the activity rules text; a type extra of 1 switches
 * both the bar title and the in-page heading to the points rules text.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.TextView

import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar

/**
 * 规则
 */
class RulePageActivity: BaseActivityWithTitleBar() {
    override fun setRes() {
        res = R.layout.activity_rule_page
    }

    override fun initView() {
        tv_bar_title.text = "活动规则"

        if (intent.getIntExtra("type", 0) == 1) {//1是积分规则
            tv_bar_title.text = "积分规则"
            var rule_title = findViewById<TextView>(R.id.rule_title)
            rule_title.text = "积分规则"
        }
    }

    override fun initData() {
    }
}
