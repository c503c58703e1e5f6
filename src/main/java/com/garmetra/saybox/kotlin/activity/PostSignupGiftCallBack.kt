/*
 * On confirm, copies the observer's index and score into the activity's reward fields. It then
 * sets ad type 2 and the code ID before loading the ad with that ID.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

class PostSignupGiftCallBack(private val observer: PostSignupObserver) : GetGiftDialog.CallBack {
    override fun sure(type: Int) {
        observer.activity.rewardDate = observer.index
        observer.activity.rewardScore = observer.score
        observer.activity.advType = 2
        observer.activity.mVerticalCodeId = "102237877"
        observer.activity.laodAdWithCallback(observer.activity.mVerticalCodeId, 1)


    }
}
