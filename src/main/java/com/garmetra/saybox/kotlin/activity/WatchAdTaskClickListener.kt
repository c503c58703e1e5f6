/*
 * Logs the button click, then sets advType 0 and its ad code id on the activity. It then calls
 * laodAdWithCallback with that id.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.garmetra.saybox.utils.UmengUtils

internal class WatchAdTaskClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        UmengUtils.bntclick_task("任务中心", "立即观看", "随机经验任务")
        observer.activity.advType = 0
        observer.activity.mVerticalCodeId = "102237949"
        observer.activity.laodAdWithCallback(observer.activity.mVerticalCodeId, 1)
    }
}
