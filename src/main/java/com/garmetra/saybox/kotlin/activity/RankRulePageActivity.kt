/*
 * Shows the ranking list explanation screen: setRes supplies the layout, initView sets the title,
 * and initData loads nothing.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar

/**
 * 排行榜规则
 */
class RankRulePageActivity: BaseActivityWithTitleBar() {
    override fun setRes() {
        res = R.layout.activity_rankrule_page
    }

    override fun initView() {
        tv_bar_title.text = "排行榜说明"
    }

    override fun initData() {
    }
}
