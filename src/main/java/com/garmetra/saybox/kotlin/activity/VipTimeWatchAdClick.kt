/*
 * Starts a rewarded-ad load for the VIP-time task: it sets advType 3 so LoadAdCallback rewards
 * through postGetVipTime, then loads the vertical code id with type 1.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View

internal class VipTimeWatchAdClick(private val observer: PostGetVipTimeObserver) : View.OnClickListener {
    override fun onClick(v: View) {
        observer.activity.advType = 3 //会员时间广告
        observer.activity.mVerticalCodeId = "YOUR_REWARD_VERTICAL_CODE_ID"
        observer.activity.laodAdWithCallback(
            observer.activity.mVerticalCodeId,
            1
        )
    }
}
