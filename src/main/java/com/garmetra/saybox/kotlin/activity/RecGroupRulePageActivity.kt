/*
 * Shows the recommended group explanation screen: setRes supplies the layout, initView sets the
 * title, and initData loads nothing.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar

/**
 *推荐群说明
 */
class RecGroupRulePageActivity: BaseActivityWithTitleBar() {
    override fun setRes() {
        res = R.layout.activity_recgrouprule_page
    }

    override fun initView() {
        tv_bar_title.text = "推荐群说明"
    }

    override fun initData() {
    }
}
