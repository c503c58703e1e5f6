/*
 * Handles a tap on the fourth sign-in day when it can still be made up. It offers a rewarded ad
 * video and, on confirm, stores that day's date and score before loading the ad.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

class MakeUpDay4ClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The dialog opens only when makeUpTaskFlag is below 1; otherwise the tap does nothing.
        if (owner.activity.signUpTask!!.data.makeUpTaskFlag < 1) {
            owner.activity.signUpPosi = 3
            XPopup.Builder(owner.activity).dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    GetGiftDialog(
                        owner.activity, R.mipmap.icon_fill_88,
                        "观看广告视频获得补签", "", 1, object : GetGiftDialog.CallBack {
                            override fun sure(type: Int) {
                                // Index 3 is the fourth record, matching signUpPosi, so the list
                                // must hold at least four records.
                                owner.activity.rewardDate =
                                    owner.activity.signUpTask!!.data.signRecordList[3].signDate
                                owner.activity.rewardScore =
                                    owner.activity.signUpTask!!.data.signRecordList[3].score
                                owner.activity.advType = 1
                                owner.activity.mVerticalCodeId = "YOUR_AD_CODE_ID"
                                owner.activity.laodAdWithCallback(
                                    owner.activity.mVerticalCodeId,
                                    1
                                )
                            }
                        })
                ).show()
        }
    }
}
