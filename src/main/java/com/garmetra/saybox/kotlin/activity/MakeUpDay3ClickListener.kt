/*
 * Offers the third day's make-up sign-in behind an ad. While makeUpTaskFlag is below 1, a tap
 * records position 2 and opens a GetGiftDialog. Confirming it copies record 2's date and score
 * into the activity and starts an ad load with advType 1.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.garmetra.saybox.R
import com.garmetra.saybox.ui.PopUpWindow.GetGiftDialog

class MakeUpDay3ClickListener(private val owner: SignUpRecObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Taps are ignored, and no dialog is shown, once the flag reaches 1 or more.
        if (owner.activity.signUpTask!!.data.makeUpTaskFlag < 1) {
            owner.activity.signUpPosi = 2
            XPopup.Builder(owner.activity).dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    GetGiftDialog(owner.activity, R.mipmap.icon_fill_88, "观看广告视频获得补签",
                        "",
                        1, object : GetGiftDialog.CallBack {
                            override fun sure(type: Int) {
                                // Index 2 is read at confirm time, so signRecordList must hold at
                                // least three entries by then.
                                owner.activity.rewardDate =
                                    owner.activity.signUpTask!!.data.signRecordList[2].signDate
                                owner.activity.rewardScore =
                                    owner.activity.signUpTask!!.data.signRecordList[2].score
                                owner.activity.advType = 1
                                owner.activity.mVerticalCodeId = "YOUR_AD_CODE_ID"
                                owner.activity.laodAdWithCallback(
                                    owner.activity.mVerticalCodeId,
                                    1
                                )
                            }
                        })).show()
        }
    }
}
