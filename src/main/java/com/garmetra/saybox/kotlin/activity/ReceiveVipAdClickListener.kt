/*
 * Logs the button click through UmengUtils.bntclick_task, then sets advType 3 and a matching ad
 * code id on the activity. It then calls laodAdWithCallback with that id.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.garmetra.saybox.utils.UmengUtils

internal class ReceiveVipAdClickListener(private val observer: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        UmengUtils.bntclick_task("任务中心", "立即观看", "领会员任务")
        observer.activity.advType = 3
        observer.activity.mVerticalCodeId = "102237689"
        observer.activity.laodAdWithCallback(observer.activity.mVerticalCodeId, 1)
    }
}
