/*
 * A click listener that forwards each click straight to the activity's postIncreaseGroup, with no
 * dialog or payment step.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

/**
 * 点击增长群聊人数
 */
class UpgradeTo1000GroupClickListener(private val outer: GroupSizeObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.activity.postIncreaseGroup()
    }

}
